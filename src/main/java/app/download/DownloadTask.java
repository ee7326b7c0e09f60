package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.agnetty.utils.FileUtil;

import app.meeting.start.DensityUtil;

/**
 * One file handed to the system DownloadManager: where it comes from and goes, its download id,
 * and the receiver that reports the end of that download.
 */
public class DownloadTask {
    public final Context context;
    public final String url;
    /** The last path segment of the url. */
    public final String fileName;
    public String savePath;
    public DownloadManager downloadManager;
    public long downloadId = -1;

    /**
     * Tells where the file was saved once this task's download completes (or that it failed), then
     * unregisters itself.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            context.unregisterReceiver(this);
            // A download that failed is reported complete too: its status tells.
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            boolean failed = cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED;
            cursor.close();
            DensityUtil.showToast(context, failed ? "文件下载失败" : "文件已下载到 " + savePath);
        }
    };

    /** Keeps the application's context: the end is told even when the page that asked was left. */
    public DownloadTask(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.fileName = FileUtil.getFileName(url);
    }
}
