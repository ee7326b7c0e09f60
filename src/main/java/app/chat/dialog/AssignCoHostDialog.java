package app.chat.dialog;

import com.alririx.lawyerapp.R;

/**
 * Asks the host before making a participant a co-host.
 */
public class AssignCoHostDialog extends UserCommandDialog {

    public AssignCoHostDialog() {
        super(R.string.zm_alert_assign_cohost_confirm, 43);
    }
}
