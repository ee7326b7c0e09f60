/*
 * Closes the progress dialog held in u1 on a ConfActivityNormal and clears the field, then shows
 * HostKeyErrorDialog when the stored value is nonzero.
 */
package app.core;

import app.chat.dialog.HostKeyErrorDialog;

import android.app.ProgressDialog;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ProgressDismissAction extends EventAction {
    public final long success;

    public ProgressDismissAction(ConfActivityNormal confActivityNormal, String name, long success) {
        super(name);
        this.success = success;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        long success = this.success;
        ProgressDialog progressDialog = confActivityNormal.u1;
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing u1 after dismissing means a second run finds null and does not dismiss the
            // same dialog again.
            confActivityNormal.u1 = null;
        }
        // Any nonzero value, such as 1, shows the host key error dialog, while 0 shows nothing.
        if (success != 0) {
            HostKeyErrorDialog.show(confActivityNormal.getSupportFragmentManager());
        }
    }
}
