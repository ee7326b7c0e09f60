/*
 * Dismiss listener that tells its DownloadDialogHost the popup is no longer visible by calling
 * setPopupVisible(false).
 */
package app.meeting.contacts;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final DownloadDialogHost owner;

    @Override
    public void onDismiss() {
        this.owner.setPopupVisible(false);
    }

    public PopupDismissListener(DownloadDialogHost downloadDialogHost) {
        this.owner = downloadDialogHost;
    }
}
