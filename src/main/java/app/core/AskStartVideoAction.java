/*
 * Shows a non-cancelable prompt asking the local user to start their video, worded by whether the
 * requesting user is a co-host. The event action is queued with the user id, and run later
 * receives the conference activity as its UI element. The start button goes to a ConfClickListener
 * and the later button to a UserCmdClickListener, both bound to that activity, and the built
 * dialog is stored in the activity's askVideoDialog before show().
 */
package app.core;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class AskStartVideoAction extends EventAction {
    public final long userId;


    /**
     * The activity argument is not kept; run gets the activity again as its element.
     */
    public AskStartVideoAction(ConfActivityNormal confActivityNormal, String action, long userId) {
        super(action);
        this.userId = userId;
    }


    @Override
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        long userId = this.userId;

        // A user that is not found falls back to the host wording; only a found user flagged as
        // co-host switches the message.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        int msgId = R.string.zm_msg_video_host_ask_to_start_video;
        if (user != null && user.isCoHost()) {
            msgId = R.string.zm_msg_video_cohost_ask_to_start_video;
        }
        AlertParams params = new AlertParams(confActivityNormal);
        params.title = msgId > 0 ? confActivityNormal.getString(msgId) : null;
        params.cancelable = false;
        params.positiveListener = new ConfClickListener(confActivityNormal);
        params.positiveText = params.context.getString(R.string.zm_btn_start_my_video);
        UserCmdClickListener clickListener = new UserCmdClickListener(confActivityNormal);
        params.negativeText = params.context.getString(R.string.zm_btn_start_my_video_later);
        params.negativeListener = clickListener;
        // params.dialog is pointed back at the new dialog, and cancelable is applied to the dialog
        // as well as kept in the params.
        AlertDialog2 dlg = new AlertDialog2(params, params.themeResId);
        params.dialog = dlg;
        dlg.setCancelable(params.cancelable);
        confActivityNormal.askVideoDialog = dlg;
        dlg.show();
    }

}
