/*
 * Cancel handler for a dialog owned by a DownloadDialogHost: it stops the host's async task if one
 * is still running, then clears the host's task and callback references.
 */
package app.meeting.contacts;

import android.content.DialogInterface;

import us.zoom.androidlib.util.ZMAsyncTask;

public class DownloadCancelListener implements DialogInterface.OnCancelListener {
    public final DownloadDialogHost owner;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DownloadDialogHost host = this.owner;
        ZMAsyncTask task = host.task;
        // cancel(true) is skipped when there is no task or it is already cancelled.
        if (task != null && !task.isCancelled()) {
            this.owner.task.cancel(true);
        }
        DownloadDialogHost dialogHost = this.owner;
        // Both references are cleared whether or not a task ran, so the host holds neither after a
        // cancel.
        dialogHost.task = null;
        dialogHost.callback = null;
    }

    public DownloadCancelListener(DownloadDialogHost downloadDialogHost) {
        this.owner = downloadDialogHost;
    }
}
