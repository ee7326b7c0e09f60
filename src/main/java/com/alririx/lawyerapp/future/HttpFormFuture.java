/*
 * Runs one form POST per future on the AgnettyFuture worker. It copies the request's parameters,
 * adds the signed-in user's SignKey and picks a URL-encoded or multipart body depending on whether
 * files are attached. It rejects non-2xx codes and turns the reply's JSON into an AppResponse,
 * which run returns. Builder is the only way to create one, and setData must be called before
 * execute, since run reads the request.
 */
package com.alririx.lawyerapp.future;

import android.content.Context;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.future.upload.form.FormUploadFile;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs an {@link AppRequest} to {@code <baseUrl><action>}: form-urlencoded, or multipart/form-data
 * when it carries files. A logged-in user's SignKey goes along. The reply's JSON becomes the
 * {@link AppResponse} attached to onComplete; a network or parse failure calls onException.
 */
public class HttpFormFuture extends AgnettyFuture {
    /**
     * Built once per future from nanoTime in hex, and used both in the Content-Type header and
     * between the parts.
     */
    private final String boundary = "----LawyerApp" + Long.toHexString(System.nanoTime());

    private AppRequest request;
    /**
     * Both are in milliseconds and can be changed through Builder before execute.
     */
    private int connectionTimeout = 15000;
    private int readTimeout = 15000;

    private HttpFormFuture(Context context) {
        super(context);
    }

    /** The backend's base URL, ending in "/": the property lawyerapp.base_url, else api_base_url. */
    public static String getBaseUrl(Context context) {
        // The system property takes precedence on every call, and an empty value counts as unset.
        String baseUrl = System.getProperty("lawyerapp.base_url");
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = context.getString(R.string.api_base_url);
        }
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    @Override
    protected Object run() throws Exception {
        // A copy keeps the request's order and lets SignKey be added without touching
        // request.params. An existing SignKey entry is overwritten in place.
        Map<String, String> params = new LinkedHashMap<>(request.params);
        if (AppGlobal.mUser != null && AppGlobal.mUser.SignKey != null) {
            params.put("SignKey", AppGlobal.mUser.SignKey);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl(mContext) + request.action).openConnection();
        conn.setConnectTimeout(connectionTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try {
            // An empty file list always gives a URL-encoded body; any file switches the whole
            // request to multipart.
            if (request.files.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder body = new StringBuilder();
                // Pairs are joined with '&' and each key and value is UTF-8 percent-encoded. A
                // null value is sent as "key=".
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    writeMultipart(out, params);
                }
            }
            int code = conn.getResponseCode();
            // Any 2xx passes: 204 / 100 is 2, while 302 / 100 is 3 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + request.action);
            }
            // The whole reply is read into memory and decoded as UTF-8 before parsing.
            try (InputStream in = conn.getInputStream()) {
                return parse(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on success, on an HTTP error and on any thrown exception alike.
            conn.disconnect();
        }
    }

    /**
     * Parameters are written as parts first, then one part per file, and the body ends with the
     * closing boundary followed by "--".
     */
    private void writeMultipart(OutputStream out, Map<String, String> params) throws IOException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                    + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
        }
        for (FormUploadFile file : request.files) {
            // The type is guessed from the file name's extension. An unknown one is sent as
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getFileName());
            // A quote or line break in the name is percent-encoded, as browsers do, so that the header holds the whole name.
            String name = String.valueOf(file.getFileName()).replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getField()
                    + "\"; filename=\"" + name + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            // In-memory data is used when present; otherwise the whole file at the path is read
            // into memory and written.
            if (file.getData() != null) {
                out.write(file.getData());
            } else {
                try (InputStream in = new FileInputStream(file.getFilePath())) {
                    out.write(readAll(in));
                }
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads in 8 KB chunks until end of stream, for both file contents and the reply.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Results keeps the JSON text of the Results array (or the string it holds). */
    private static AppResponse parse(String body) throws Exception {
        // Status is required: a missing or non-numeric value makes getInt throw, and the failure
        // surfaces from run.
        JSONObject json = new JSONObject(body);
        AppResponse response = new AppResponse();
        response.Status = json.getInt("Status");
        response.Message = json.isNull("Message") ? null : json.getString("Message");
        // isNull is true both for a missing key and for a JSON null. An array's toString gives its
        // JSON text, and a string gives itself.
        Object results = json.isNull("Results") ? null : json.get("Results");
        response.Results = results == null ? null : results.toString();
        return response;
    }

    /**
     * Each setter writes straight into the single future the builder creates, so the settings must
     * be made before execute.
     */
    public static class Builder {
        private final HttpFormFuture future;

        public Builder(Context context) {
            future = new HttpFormFuture(context);
        }

        public Builder setData(AppRequest request) {
            future.request = request;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            future.setListener(listener);
            return this;
        }

        public Builder setTag(String tag) {
            future.setTag(tag);
            return this;
        }

        public Builder setConnectionTimeout(int millis) {
            future.connectionTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            future.readTimeout = millis;
            return this;
        }

        /**
         * Starts the future through AgnettyFuture.execute and returns it to the caller.
         */
        public HttpFormFuture execute() {
            future.execute();
            return future;
        }
    }
}
