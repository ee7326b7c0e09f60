package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
     * Tells where the file was saved once this task's download completes, then unregisters itself.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            context.unregisterReceiver(this);
            DensityUtil.showToast(context, "文件已下载到 " + savePath);
        }
    };

    public DownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
        this.fileName = FileUtil.getFileName(url);
    }
}
