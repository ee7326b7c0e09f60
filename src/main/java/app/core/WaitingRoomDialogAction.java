/*
 * Event action that updates the waiting-room dialogs on a ConfActivityNormal. After calling
 * A0.a(), the waiting case hides z1_2 and, when asked, shows the login alert A1, which it builds
 * on first use. The other case shows z1_2 when the conference asks for a login reminder. Each
 * dialog is shown only when it is hidden and dismissed only when it is showing, so repeated runs
 * do not stack them.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class WaitingRoomDialogAction extends EventAction {
    public final boolean isWaiting;
    public final boolean showLoginAlert;
    public final ConfActivityNormal activity;

    public WaitingRoomDialogAction(ConfActivityNormal activityNormal, String name, boolean isWaiting, boolean showLoginAlert) {
        super(name);
        this.activity = activityNormal;
        this.isWaiting = isWaiting;
        this.showLoginAlert = showLoginAlert;
    }

    @Override
    public void run(IUIElement obj) {
        this.activity.A0.a();
        if (this.isWaiting) {
            Dialog dialog = this.activity.z1_2;
            // z1_2 may be null and is dismissed only while it is showing.
            if (dialog != null && dialog.isShowing()) {
                this.activity.z1_2.dismiss();
            }
            if (this.showLoginAlert) {
                // A1 is built once and kept on the activity, so later runs reuse the same
                // non-cancellable dialog.
                if (this.activity.A1 == null) {
                    AlertParams alertParams = new AlertParams(this.activity);
                    alertParams.mode = 1;
                    alertParams.setMessage(this.activity.getString(R.string.zm_alert_wait_content_87408));
                    alertParams.cancelable = false;
                    alertParams.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Pressing OK asks ConfMgr to log in while the user is still in the
                            // waiting room.
                            ConfMgr.getInstance().loginWhenInWaitingRoom();
                        }
                    };
                    alertParams.positiveText = alertParams.context.getString(R.string.zm_btn_ok);
                    ConfActivityNormal roomNormal = this.activity;
                    AlertDialog2 alertDialog = new AlertDialog2(alertParams, alertParams.themeResId);
                    alertParams.dialog = alertDialog;
                    alertDialog.setCancelable(alertParams.cancelable);
                    roomNormal.A1 = alertDialog;
                }
                if (!this.activity.A1.isShowing()) {
                    this.activity.A1.show();
                }
            }
        } else {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            // z1_2 is shown only if it already exists, the context needs the reminder and the
            // guest role is not being verified; a null context or null status skips it.
            if (confContext != null && confContext.needRemindLoginWhenInWaitingRoom() && confStatusObj != null && !confStatusObj.isVerifyingMyGuestRole()) {
                Dialog dialog2 = this.activity.z1_2;
                if (dialog2 != null && !dialog2.isShowing()) {
                    this.activity.z1_2.show();
                }
            }
        }
    }
}
