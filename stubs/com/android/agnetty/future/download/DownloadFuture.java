// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL (GET) into a file, reporting progress in percent; the attach is the path. */
public class DownloadFuture extends AgnettyFuture {
    private String mUrl;
    private String mPath;
    private int mDownloadMode;

    /** A download is no screen's: it goes on when the screen that started it is turned or closed. */
    private DownloadFuture(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected Object run() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        File file = new File(mPath);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + mUrl);
            }
            long total = conn.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1 && !isCancelled()) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        postProgress(progress);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (isCancelled()) {
            file.delete();
        }
        return mPath;
    }

    public static class Builder {
        private final DownloadFuture mFuture;

        public Builder(Context context) {
            mFuture = new DownloadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        /** Only mode 0 (one plain download from the start) is done here. */
        public Builder setDownloadMode(int mode) {
            mFuture.mDownloadMode = mode;
            return this;
        }

        public Builder setPath(String path) {
            mFuture.mPath = path;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.setListener(listener);
            return this;
        }

        public DownloadFuture create() {
            return mFuture;
        }
    }
}
