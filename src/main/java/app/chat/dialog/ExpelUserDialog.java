package app.chat.dialog;

import com.alririx.lawyerapp.R;

/**
 * Asks the host before removing a participant from the meeting.
 */
public class ExpelUserDialog extends UserCommandDialog {

    public ExpelUserDialog() {
        super(R.string.zm_alert_expel_user_confirm, 29);
    }
}
