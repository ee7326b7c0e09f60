/*
 * Overrides the panelist list's promote step so that an attendee is promoted only after the user
 * confirms in an alert, which shows the attendee's name; Cancel gets a NoOpClickListener.
 */
package app.chat.dialog;

import androidx.appcompat.app.AlertDialog;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import app.conf.more.ConfAttendeeItem;

/**
 * The webinar's panelist screen: asks before promoting an attendee through the engine.
 */
public class WebinarPanelistFragment extends PanelistListFragment {

    @Override
    public void promoteToPanelist(ConfAttendeeItem attendee) {
        // Each press of OK builds a new PromoteHelper.PromoteListener and hands it a promote-type
        // item wrapping this attendee.
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.zm_msg_promote_confirm, attendee.name))
                .setNegativeButton(R.string.zm_btn_cancel, new NoOpClickListener(this))
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> new PromoteHelper.PromoteListener(requireContext())
                        .onPromote(new PromoteOrDowngradeItem(attendee, PromoteOrDowngradeItem.TYPE_PROMOTE)))
                .show();
    }
}
