/*
 * Runs against a VersionCheckFragment after a version check. When the fragment's
 * notifyNoNewVersion flag is set and it is attached to an activity, it shows a cancelable alert
 * with the no-new-version message and an OK button handled by VersionDialogListener. In every case
 * it then clears the flag and calls onVersionChecked.
 */
package app.chat.dialog;

import android.content.Context;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Zoom版本检查动作类
 */
public class VersionCheckAction extends EventAction {
    @Override
    public void run(IUIElement obj) {
        VersionCheckFragment fr = (VersionCheckFragment) obj;
        if (fr.notifyNoNewVersion) {
            Context ctx = fr.getActivity();
            if (ctx != null) {
                AlertParams params = new AlertParams(ctx);
                params.title = ctx.getString(R.string.zm_msg_no_new_version);
                params.cancelable = true;
                params.positiveListener = new VersionDialogListener(fr);
                params.positiveText = params.context.getString(R.string.zm_btn_ok);
                // The dialog is stored back into params after construction, and its cancelable
                // state is applied from params.
                AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
                params.dialog = dialog;
                dialog.setCancelable(params.cancelable);
                dialog.show();
            }
        }
        // Cleared even when no activity was available, so the notice is shown at most once for
        // each time the flag is set.
        fr.notifyNoNewVersion = false;
        fr.onVersionChecked();
    }

    public VersionCheckAction(VersionCheckFragment fragment) {}
}
