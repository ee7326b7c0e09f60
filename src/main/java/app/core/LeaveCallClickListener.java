/*
 * Dialog click listener that, for any button, first reports leave reason "1" to the conference
 * manager and then leaves the call through ConfLocalHelper using the activity it stored.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.ConfLocalHelper;

public class LeaveCallClickListener implements DialogInterface.OnClickListener {
    public final ConfActivity activity;

    public LeaveCallClickListener(ConfActivity confActivity) {
        this.activity = confActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
        ConfLocalHelper.leaveCall(activity);
    }
}
