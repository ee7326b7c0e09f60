package app.chat.dialog;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import app.conf.more.ConfAttendeeItem;

/**
 * The webinar's panelist screen: promotes attendees through the engine.
 */
public class WebinarPanelistFragment extends PanelistListFragment {

    @Override
    public void promoteToPanelist(ConfAttendeeItem attendee) {
        new PromoteHelper.PromoteListener(requireContext()).onPromote(new PromoteOrDowngradeItem(attendee, PromoteOrDowngradeItem.TYPE_PROMOTE));
    }
}
