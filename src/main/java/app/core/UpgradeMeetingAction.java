/*
 * For a meeting-type event, chooses between showing TipDialogFragment and calling y1 on the
 * conference activity. Only type 1 with a conference context that reports
 * canUpgradeThisFreeMeeting opens the dialog. Every other case calls y1 with whether the type is
 * 1, so type 1 without that context or permission passes true and any other type passes false.
 */
package app.core;

import app.conf.dialog.TipDialogFragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class UpgradeMeetingAction extends EventAction {
    public final long meetingType;

    public UpgradeMeetingAction(ConfActivity confActivity, String action, long meetingType) {
        super(action);
        this.meetingType = meetingType;
    }

    @Override
    public void run(IUIElement element) {
        ConfActivity activity = (ConfActivity) element;
        long meetingType = this.meetingType;

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (meetingType == 1 && confContext != null && confContext.canUpgradeThisFreeMeeting()) {
            TipDialogFragment.s0(activity.getSupportFragmentManager(), false);
        } else {
            activity.y1(meetingType == 1);
        }
    }

}
