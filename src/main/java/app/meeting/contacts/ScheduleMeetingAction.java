/*
 * Menu action, titled through its constructor, that opens the meeting info screen for one stored
 * scheduled meeting.
 */
package app.meeting.contacts;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MeetingInfoActivity;
import com.belrozo.videobox.view.mm.MMChatsListView;

import app.conf.more.ScheduledMeeting;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ScheduleMeetingAction extends EventAction {

    public final ScheduledMeeting meetingEntry;

    public ScheduleMeetingAction( MMChatsListView listView,String title, ScheduledMeeting meetingEntry) {
        super(title);
        this.meetingEntry = meetingEntry;
    }

    @Override
    public void run(IUIElement receiver) {
        // The receiver is cast to ZMActivity, so this action must be run from an activity; any
        // other receiver throws ClassCastException.
        MeetingInfoActivity.v0((ZMActivity) receiver
                ,meetingEntry, R.string.zm_title_schedule_or_host_a_meeting_21854, true,104);
    }
}
