/*
 * Shows an upgrade reminder dialog on a ConfActivityNormal, choosing its message from the
 * conference context and the meeting type. All three dialogs share the same title and differ only
 * by message and fragment tag.
 */
package app.core;

import app.chat.dialog.UpgradeDialogFactory;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class PaidMeetingReminderAction extends EventAction {
    /**
     * Compared only against 1: value 1 picks the start reminder and any other value picks the
     * host-paid reminder.
     */
    public final long meetingType;

    public PaidMeetingReminderAction(ConfActivityNormal confActivityNormal, String name, long meetingType) {
        super(name);
        this.meetingType = meetingType;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        long meetingType = this.meetingType;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // A missing context counts the same as one that cannot upgrade this free meeting; a null
        // context with meetingType 1 shows the paid-meeting start reminder, while an upgradable
        // context shows the upgrade-success message whatever the type.
        if (confContext == null || !confContext.canUpgradeThisFreeMeeting()) {
            if (meetingType == 1) {
                // Each dialog is shown under its own tag, so the fragment manager can tell the
                // three apart by tag.
                UpgradeDialogFactory.newInstance(R.string.zm_msg_conf_paid_meeting_start_reminder, R.string.zm_msg_host_paid_title).show(confActivityNormal.getSupportFragmentManager(), "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder");
            } else {
                UpgradeDialogFactory.newInstance(R.string.zm_msg_conf_host_paid_reminder, R.string.zm_msg_host_paid_title).show(confActivityNormal.getSupportFragmentManager(), "SimpleMessageDialog.msg_conf_host_paid_reminder");
            }
        } else {
            UpgradeDialogFactory.newInstance(R.string.zm_msg_upgrade_free_meeting_success_15609, R.string.zm_msg_host_paid_title).show(confActivityNormal.getSupportFragmentManager(), "SimpleMessageDialog.msg_conf_free_meeting_start_reminder");
        }
    }
}
