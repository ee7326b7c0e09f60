package com.alririx.lawyerapp.future;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.download.DownloadFuture;
import com.android.agnetty.utils.StorageUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** DownloadFuture fetches a file over HTTP into the given path, reporting progress up to 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFutureTest {

    @Test
    public void downloadsFileWithProgress() throws Exception {
        final byte[] apk = new byte[100000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        final List<Integer> progress = new ArrayList<>();
        final Object[] done = new Object[1];
        Application app = RuntimeEnvironment.getApplication();
        String path = StorageUtil.getFilePath(app, "app.apk");
        try {
            new DownloadFuture.Builder(app).setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk")
                    .setDownloadMode(0).setPath(path).setListener(new AgnettyFutureListener() {
                        @Override
                        public void onProgress(AgnettyResult result) {
                            progress.add(result.getProgress());
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            done[0] = result.getAttach();
                        }
                    }).create().execute();
            assertTrue(AgnettyManager.awaitIdle(10000));
            shadowOf(getMainLooper()).idle();
        } finally {
            server.stop(0);
        }
        assertEquals(path, done[0]);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(path)));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
