/*
 * When run with the conference activity, formats the no-host message with the stored meeting
 * number and shows it in an UpgradeDialogFactory dialog built by w0, tagged with that class's
 * simple name. The activity given to the constructor is not kept.
 */
package app.core;

import app.chat.dialog.UpgradeDialogFactory;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class NoHostAction extends EventAction {
    public final long meetingNumber;

    public NoHostAction(ConfActivity confActivity, String action, long meetingNumber) {
        super(action);
        this.meetingNumber = meetingNumber;
    }

    @Override
    public void run(IUIElement element) {
        ConfActivity confActivity = (ConfActivity) element;
        long meetingNumber = this.meetingNumber;
        String title = confActivity.getString(R.string.zm_msg_conf_no_host, new Object[] { Long.valueOf(meetingNumber) });
        UpgradeDialogFactory upgradeDialogFactory = UpgradeDialogFactory.w0(title);
        upgradeDialogFactory.show(confActivity.getSupportFragmentManager(), UpgradeDialogFactory.class.getSimpleName());
    }

}
