/*
 * Runs HttpFormFuture end to end against a JDK HttpServer on a free loopback port, which the
 * "lawyerapp.base_url" system property points requests at. The server's handler records the last
 * request's path, Content-Type and body in fields, and answers with whatever the reply field
 * holds. Each test can therefore set the reply first and inspect the request afterwards. send()
 * starts the future, asserts that the manager goes idle, then drains the main looper before a test
 * reads heard. After each test the server stops, and the property and the global user are reset.
 */
package com.alririx.lawyerapp.future;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.User;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** HttpFormFuture against a tiny HTTP server: form post, multipart upload, failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFormFutureTest {
    private HttpServer server;
    /**
     * The default reply is JSON with Status 0, a Message and one Results entry; the first test
     * parses it back both as one object and as an array.
     */
    private String reply = "{\"Status\":0,\"Message\":\"ok\",\"Results\":[{\"ID\":7,\"FullName\":\"张三\"}]}";
    private String path, contentType, body;
    /**
     * Slot 0 takes the attached result from onComplete, slot 1 the marker "exception" from
     * onException; both start null, so a test can tell which callback ran.
     */
    private final Object[] heard = new Object[2];

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, since the reply
            // holds Chinese characters.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash lets a request path such as "Lawyer/JobLog/Detail.ashx" append
        // directly, giving "/Lawyer/JobLog/Detail.ashx" on the server.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("lawyerapp.base_url");
        // The first test sets a global user with a SignKey, which would otherwise be appended to
        // the later tests' forms.
        AppGlobal.mUser = null;
    }

    private void send(AppRequest request) throws Exception {
        new HttpFormFuture.Builder(RuntimeEnvironment.getApplication()).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                heard[0] = result.getAttach();
            }

            @Override
            public void onException(AgnettyResult result) {
                heard[1] = "exception";
            }
        }).execute();
        // Fails the test if the manager's work has not finished within the 10000 limit, instead of
        // reading heard too early.
        assertTrue(AgnettyManager.awaitIdle(10000));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void postsFormWithSignKeyAndParsesReply() throws Exception {
        AppGlobal.mUser = new User();
        AppGlobal.mUser.SignKey = "k1";
        send(new AppRequest.Build("Lawyer/JobLog/Detail.ashx").addParam("ID", "7").addParam("Des", "a b&c").create());

        assertEquals("/Lawyer/JobLog/Detail.ashx", path);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        // Form encoding turns the space into "+" and "&" into "%26", and SignKey=k1 from the
        // global user follows the request's own params.
        assertEquals("ID=7&Des=a+b%26c&SignKey=k1", body);
        AppResponse response = (AppResponse) heard[0];
        assertEquals(0, response.Status);
        assertEquals("ok", response.Message);
        assertEquals("张三", response.getFirstObject(User.class).FullName);
        assertEquals(7, response.resultsToArray(User.class)[0].ID);
        assertNull(heard[1]);
    }

    @Test
    public void uploadsFilesAsMultipart() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "local-bytes".getBytes(StandardCharsets.UTF_8));
        // One part is read from a file path on disk and one is given as bytes; the checks below
        // cover each.
        send(new AppRequest.Build("Lawyer/Tj/FileUpload.ashx").addParam("ID", "3")
                .addFile(new FormUploadFile("file[]", "photo.jpg", photo.getPath()))
                .addFile(new FormUploadFile("file", "remote.jpg", "remote-bytes".getBytes(StandardCharsets.UTF_8)))
                .create());

        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body.contains("name=\"ID\"\r\n\r\n3\r\n"));
        // The part read from disk carries an image/jpeg type and the file's bytes, framed by CRLF
        // lines.
        assertTrue(body.contains("name=\"file[]\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nlocal-bytes\r\n"));
        assertTrue(body.contains("name=\"file\"; filename=\"remote.jpg\""));
        assertTrue(body.contains("remote-bytes"));
        assertEquals(0, ((AppResponse) heard[0]).Status);
    }

    @Test
    public void failedConnectionOrBadReplyReachOnException() throws Exception {
        // A 200 answer that is not JSON must still end in onException.
        reply = "<html>error</html>";
        send(new AppRequest.Build("Pub/Version.ashx").create());
        assertEquals("exception", heard[1]);

        // Clears the marker so the next assertion concerns the second request alone.
        heard[1] = null;
        server.stop(0);
        send(new AppRequest.Build("Pub/Version.ashx").create());
        assertEquals("exception", heard[1]);
        // Slot 0 is still null after both requests, because neither reached onComplete.
        assertNull(heard[0]);
    }
}
