/*
 * Runs on a VersionCheckFragment after a connection attempt fails. If the fragment is still
 * connecting and has an activity, it shows a cancelable alert with an OK button handled by
 * ConnectFailOkListener. In every case it then clears the connecting flag and hides the progress
 * view.
 */
package app.chat.dialog;

import android.content.Context;
import android.view.View;

import com.alririx.lawyerapp.R;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConnectFailAction extends EventAction {
    /**
     * The fragment argument is not stored; run receives its target as the IUIElement.
     */
    public ConnectFailAction(VersionCheckFragment versionCheckFragment) {
    }

    @Override
    public void run(IUIElement iUIElement) {
        VersionCheckFragment versionCheckFragment = (VersionCheckFragment) iUIElement;
        // Once connecting is false, a repeated failure event shows no second alert.
        if (versionCheckFragment.connecting) {
            Context context = versionCheckFragment.getActivity();
            if (context != null) {
                AlertParams b = new AlertParams(context);
                b.title = context.getString(R.string.zm_lbl_profile_change_fail_cannot_connect_service);
                b.cancelable = true;
                b.positiveListener = new ConnectFailOkListener(versionCheckFragment);
                b.positiveText = b.context.getString(R.string.zm_btn_ok);
                AlertDialog2 dialog = new AlertDialog2(b, b.themeResId);
                b.dialog = dialog;
                dialog.setCancelable(b.cancelable);
                dialog.show();
            }
        }
        versionCheckFragment.connecting = false;
        versionCheckFragment.progressView.setVisibility(View.GONE);
    }
}
