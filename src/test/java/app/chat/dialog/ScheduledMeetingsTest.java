/*
 * Checks the scheduled-meetings list against the meeting helper held by the PTApp singleton.
 * Meetings are scheduled either straight through the helper or through the schedule dialog opened
 * from the home menu. The list adapter's row count, or the topic last stored, is then checked.
 * Because the helper is shared through the singleton, counts are compared with a baseline read
 * during the test rather than with fixed numbers. The first test shows that the standalone page
 * keeps its rows until refresh is clicked.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.conf.more.ScheduledMeeting;

/** The "my meetings" page lists the scheduled meetings and shows a newly scheduled one on refresh. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMeetingsTest extends AppTestBase {

    /**
     * Only the number and topic vary between meetings built here; start time and duration are
     * fixed, so two meetings differ by number and topic alone.
     */
    private static MeetingInfo meeting(long number, String topic) {
        MeetingInfo info = new MeetingInfo();
        info.setMeetingNumber(number);
        info.setTopic(topic);
        info.setStartTime(1_800_000_000L);
        info.setDuration(60);
        return info;
    }

    @Test
    public void theListShowsTheScheduledMeetingsAndRefreshAddsANewOne() throws Exception {
        AppContext.initialize(app);
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        helper.scheduleMeeting(meeting(823456789L, "婚姻家事调解"));
        IMActivity from = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(from).clickMenuItem(R.id.imMyMeetings);
        SimpleActivity page = nextScreen(from, SimpleActivity.class).get();
        idle();
        ScheduledMeetingsFragment list = (ScheduledMeetingsFragment) page.v0();
        // The expected count comes from the helper rather than a constant, since the singleton
        // helper may already hold meetings; with one earlier meeting plus this one, both sides are
        // 2.
        int before = list.meetingsView.a.getAdapter().getCount();
        assertEquals(helper.getMeetingList().size(), before);
        assertEquals(View.VISIBLE, list.backButton.getVisibility());

        helper.scheduleMeeting(meeting(834567890L, "物业纠纷调解"));
        // Scheduling alone leaves the shown list unchanged: the adapter keeps its old count until
        // refresh is clicked, and the click then adds exactly one row.
        assertEquals(before, list.meetingsView.a.getAdapter().getCount());
        list.refreshButton.performClick();
        assertEquals(before + 1, list.meetingsView.a.getAdapter().getCount());
        // Every row is scanned for the new number instead of a fixed position, so the check holds
        // whatever order the adapter puts the meetings in.
        boolean listed = false;
        for (int i = 0; i < before + 1; i++) {
            listed |= ((ScheduledMeeting) list.meetingsView.a.getAdapter().getItem(i)).meetingNumber == 834567890L;
        }
        assertTrue(listed);

        // The back button is looked up on the hosting page, and clicking it must finish that
        // activity.
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMeetingScheduledFromTheHomesMenuJoinsTheHomesList() throws Exception {
        AppContext.initialize(app);
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        idle();
        // The home screen hosts the same list fragment, and its count before scheduling is the
        // baseline.
        ScheduledMeetingsFragment list = fragmentOf(home, ScheduledMeetingsFragment.class);
        int before = list.meetingsView.a.getAdapter().getCount();
        // Menu item 2 brings up the schedule dialog; its topic field is filled and the positive
        // button confirms the meeting.
        shadowOf(home).clickMenuItem(2);
        idle();
        android.app.AlertDialog schedule = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout) shadowOf(schedule).getView()).topicEdit.setText("租赁纠纷调解");
        schedule.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The home's list gains the new meeting with no refresh click, unlike the standalone page
        // in the first test.
        assertEquals(before + 1, list.meetingsView.a.getAdapter().getCount());
    }
    @Test
    public void aTopicOfOnlySpacesInTheScheduleFormGivesTheDefaultTopic() throws Exception {
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(2);
        idle();
        android.app.AlertDialog schedule = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout) shadowOf(schedule).getView()).topicEdit.setText("   ");
        schedule.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idle();
        java.util.List<MeetingInfo> stored = PTApp.getInstance().getMeetingHelper().getMeetingList();
        // A topic of only spaces is stored as the default topic formatted with the user's own
        // name, and the newest entry in the stored list is the one compared.
        assertEquals(app.getString(R.string.zm_lbl_default_meeting_topic_w13, PTApp.getInstance().getMyName()),
                stored.get(stored.size() - 1).getTopic());
    }
}
