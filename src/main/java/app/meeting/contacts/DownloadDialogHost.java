package app.meeting.contacts;

import us.zoom.androidlib.util.ZMAsyncTask;

/**
 * A running file download with its progress popup: the task, the callback waiting for it and
 * whether the popup is shown.
 */
public class DownloadDialogHost {
    public ZMAsyncTask task;
    public Object callback;
    public boolean popupVisible;

    public void setPopupVisible(boolean visible) {
        this.popupVisible = visible;
    }
}
