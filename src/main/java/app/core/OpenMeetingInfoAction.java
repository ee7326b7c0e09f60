/*
 * Opens the meeting-info screen for one scheduled meeting when run against an activity. It passes
 * a fixed title string, a true flag and the value 104 to MeetingInfoActivity.v0.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.FreeMeetingEndActivity;
import com.belrozo.videobox.MeetingInfoActivity;

import app.conf.more.ScheduledMeeting;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class OpenMeetingInfoAction extends EventAction {
    /**
     * Passed unchanged to v0 each time the action runs.
     */
    public final ScheduledMeeting meetingItem;

    public OpenMeetingInfoAction(FreeMeetingEndActivity freeMeetingEndActivity, String str, ScheduledMeeting scheduledMeeting) {
        super(str);
        this.meetingItem = scheduledMeeting;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        // The UI element must be a ZMActivity, or the cast throws ClassCastException before
        // anything opens.
        MeetingInfoActivity.v0((ZMActivity) iUIElement, this.meetingItem, R.string.zm_title_schedule_or_host_a_meeting_21854, true, 104);
    }
}
