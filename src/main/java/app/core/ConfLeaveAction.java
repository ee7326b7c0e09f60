/*
 * Event action that turns a leave error code into the matching response on a ConfActivity:
 * reporting a leave reason, opening the end-message screen, or showing a dialog. Some branches
 * then leave the call through ConfLocalHelper.leaveCall, while the dialog branches only show UI
 * and return.
 */
package app.core;

import android.content.Intent;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.ConfLocalHelper;

import app.conf.core.dialog.EndMeetingDialogFragment;
import app.conf.dialog.ToolbarPopupFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfLeaveAction extends EventAction {
    public final long errorCode;

    public ConfLeaveAction(ConfActivity actNor, String name, long errorCode) {
        super(name);
        this.errorCode = errorCode;
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivity actNor = (ConfActivity) obj;
        long code = this.errorCode;
        String str = ConfActivity.p;
        // With directLeave set, codes 10 and 23 report fixed leave reasons 4 and 26 and leave at
        // once; other codes fall through to the checks below.
        if (AppContextHolder.getInstance().directLeave) {
            if (code == 10) {
                ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(4), true);
                ConfLocalHelper.leaveCall(actNor);
                return;
            } else if (code == 23) {
                ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(26), true);
                ConfLocalHelper.leaveCall(actNor);
                return;
            }
        }
        if (actNor.I.isMbNoMeetingErrorMsg()) {
            // The code is cast to int and mapped to a leave reason, the third argument is true
            // only for code 1, and this branch then reaches leaveCall below.
            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(ConfLocalHelper.errorCodeToLeaveReason((int) code)), true, (int) code == 1);
        } else if (code == 16) {
            String str2 = MeetingEndMessageActivity.p;
            Intent intent = new Intent(actNor, MeetingEndMessageActivity.class);
            intent.setFlags(1484783616);
            intent.setAction(MeetingEndMessageActivity.t);
            // A failure to start the end-message activity is swallowed, so leaveCall below still
            // runs.
            try {
                actNor.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else if (code == 62) {
            new EndMeetingDialogFragment().show(actNor.getSupportFragmentManager(), EndMeetingDialogFragment.class.getName());
            return;
        } else {
            // Codes not handled above, for example 5, only show an error dialog and return without
            // calling leaveCall.
            ToolbarPopupFragment.showErrorDialog(actNor.getSupportFragmentManager(), ToolbarPopupFragment.class.getName(), (int) code);
            return;
        }
        ConfLocalHelper.leaveCall(actNor);
    }
}
