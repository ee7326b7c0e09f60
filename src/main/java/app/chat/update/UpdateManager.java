package app.chat.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The meeting SDK's own update: the newest version the version check found, and the download of
 * its package, which is handed to the installer when complete. Listeners hear 1 when the state
 * changed (a download started or failed), 4 on progress and 5 when the download is done.
 */
public class UpdateManager {

    public interface UpdateListener {
        void onUpdateEvent(int event, int value1, int value2);
    }

    private static UpdateManager instance;

    /** 0 nothing found, 1 a new version is ready, 2 downloading, 3 the download failed. */
    public int mProgress;
    public long downloadedBytes;
    public long totalBytes;
    public final List<UpdateListener> listeners = new ArrayList<>();
    public String version;
    public String url;
    private PackageDownload download;

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * The version check found a newer version. The download of a version already known goes on
     * in its state (downloading or failed); another version starts afresh.
     */
    public void onNewVersion(String version, String url) {
        if (mProgress == 0 || !version.equals(this.version)) {
            if (download != null) {
                download.cancel();
                download = null;
            }
            mProgress = 1;
        }
        this.version = version;
        this.url = url;
    }

    /** Downloads the new version's package; a running download is left to go on. */
    public void startDownload(Context activity) {
        if (mProgress == 2 || url == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        mProgress = 2;
        downloadedBytes = 0;
        totalBytes = 0;
        final File file = new File(StorageUtil.getFilePath(context, "meeting-update.apk"));
        final PackageDownload task = new PackageDownload(context, url, file);
        download = task;
        download.setListener(new AgnettyFutureListener() {
            @Override
            public void onProgress(AgnettyResult result) {
                notifyListeners(4, (int) downloadedBytes, (int) totalBytes);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                if (download != task) {
                    return;
                }
                download = null;
                mProgress = 1;
                notifyListeners(5, 0, 0);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, "com.alririx.lawyerapp.fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onException(AgnettyResult result) {
                if (download != task) {
                    return;
                }
                download = null;
                mProgress = 3;
                notifyListeners(1, 0, 0);
            }
        });
        download.execute();
        notifyListeners(1, 0, 0);
    }

    public void cancelDownload(Context context) {
        if (download != null) {
            download.cancel();
            download = null;
        }
        mProgress = 1;
    }

    private void notifyListeners(int event, int value1, int value2) {
        List<UpdateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (UpdateListener listener : copy) {
            listener.onUpdateEvent(event, value1, value2);
        }
    }

    /** Fetches the package into a file, counting the bytes as they come. */
    private class PackageDownload extends AgnettyFuture {
        private final String url;
        private final File file;

        PackageDownload(Context context, String url, File file) {
            super(context);
            this.url = url;
            this.file = file;
        }

        @Override
        protected Object run() throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                totalBytes = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1 && !isCancelled()) {
                        out.write(buffer, 0, n);
                        downloadedBytes += n;
                        postProgress((int) downloadedBytes);
                    }
                }
            } finally {
                conn.disconnect();
            }
            return file.getPath();
        }
    }
}
