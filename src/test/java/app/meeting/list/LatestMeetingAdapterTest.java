/*
 * Tests the upcoming-meetings list in two ways. One is the home activity's upcoming page, fed by
 * meetings scheduled through the meeting helper. The other is a LatestMeetingAdapter built
 * directly on a plain activity, with its meetings list set by hand. Rows are found by topic or
 * meeting number, and their action button text is compared with Start, Join and Back, which
 * depends on the host flag and on whether the conference manager runs a conference for that
 * number. upcoming() schedules repeat series and opens a fresh home activity on the page, while
 * other tests schedule from the form and watch the list grow.
 */
package app.meeting.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import app.conf.more.ScheduledMeeting;
import us.zoom.androidlib.app.ZMActivity;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;
import android.graphics.Rect;

/** Upcoming meetings: the host starts one, and its row then offers to go back to it; others join. */
@RunWith(RobolectricTestRunner.class)
public class LatestMeetingAdapterTest extends AppTestBase {

    /**
     * Field initialisers run for each test instance, so every test gets its own activity and
     * adapter. The lambda hands the adapter that same activity.
     */
    private final ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    private final LatestMeetingAdapter adapter = new LatestMeetingAdapter(activity, () -> activity);

    /**
     * Builds an unsaved meeting whose topic and id come from its number. The flags choose host or
     * participant and the meeting kind.
     */
    private ScheduledMeeting meeting(long number, boolean host, boolean zoomMeeting) {
        ScheduledMeeting meeting = new ScheduledMeeting();
        meeting.topic = "Mediation " + number;
        meeting.meetingNumber = number;
        meeting.startAsHost = host;
        meeting.isZoomMeeting = zoomMeeting;
        meeting.id = "m" + number;
        return meeting;
    }

    /**
     * Inflates a fresh row each call, so the button shows the state at that moment rather than a
     * reused view's.
     */
    private Button button(int position) {
        return adapter.getView(position, null, new FrameLayout(activity)).findViewById(R.id.btnUpcomingAction);
    }

    @Test
    public void theSignedInScreenListsTheUpcomingMeetingsAndLeadsBackToTheRunningOneUntilItEnds() {
        AppContext.initialize(app);
        MeetingInfo info = new MeetingInfo();
        info.setMeetingNumber(856789014L);
        info.setTopic("Tenancy mediation");
        // The start time is in seconds, 86400 of them ahead, so the meeting is one day in the
        // future.
        info.setStartTime(System.currentTimeMillis() / 1000 + 86400);
        PTApp.getInstance().getMeetingHelper().scheduleMeeting(info);
        // The meeting is put in place by the test: starting one from the app stops at the SDK's licence check.
        ConfMgr.getInstance().startConference(856789014L, "Li", true);
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.imUpcomingMeetings);
        ListView list = contentOf(home);
        // 100 ms of idle lets the page fill before rows are read. The loop finds the row by number
        // instead of assuming row 0, and it expects the meeting to be listed.
        idleFor(java.time.Duration.ofMillis(100));
        int row = 0;
        while (((ScheduledMeeting) list.getAdapter().getItem(row)).meetingNumber != 856789014L) {
            row++;
        }
        assertEquals("Tenancy mediation", ((TextView) list.getChildAt(row).findViewById(R.id.txt_upcoming_meeting_title)).getText().toString());
        assertEquals("Back", ((Button) list.getChildAt(row).findViewById(R.id.btnUpcomingAction)).getText().toString());

        // The host ends the meeting while the user looks at the upcoming page.
        ConfMgr.getInstance().leaveConference();
        // After the conference is left and the looper idles, the same row in the same list must
        // read Start again without reopening the page.
        idleFor(java.time.Duration.ofMillis(100));
        assertEquals("Start", ((Button) list.getChildAt(row).findViewById(R.id.btnUpcomingAction)).getText().toString());
    }

    @Test
    public void aDailyMeetingComesUpAtItsNextTime() {
        ScheduledMeeting daily = meeting(867890126L, true, true);
        // next is the current whole minute plus ten, in milliseconds; at 12:00:30 it is 12:10:00.
        // The series starts three days earlier, so a daily repeat must list an occurrence exactly
        // at next.
        long next = (System.currentTimeMillis() / 60000 + 10) * 60000;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        at.add(Calendar.DATE, -3);
        daily.startTime = at.getTimeInMillis();
        ListView list = upcoming(daily, 1);
        assertTrue(java.util.stream.IntStream.range(0, list.getCount()).anyMatch(i -> ((ScheduledMeeting) list.getItemAtPosition(i)).startTime == next));
        // A series whose end has passed comes up no more.
        ScheduledMeeting ended = meeting(867890128L, true, true);
        ended.startTime = daily.startTime;
        // The repeat end is 86400000 ms, one day, after the start, which is about two days in the
        // past. No occurrence of this series may be listed.
        ended.repeatEndTime = daily.startTime + 86400000L;
        ListView after = upcoming(ended, 1);
        assertTrue(java.util.stream.IntStream.range(0, after.getCount()).noneMatch(i -> ((ScheduledMeeting) after.getItemAtPosition(i)).meetingNumber == 867890128L));
    }

    /**
     * Schedules the meeting as a repeat of the given type through its MeetingInfo and returns the
     * upcoming list of a new home activity. The tests pass 1 for their daily series and 4 for
     * their monthly one.
     */
    private static ListView upcoming(ScheduledMeeting meeting, int repeatType) {
        meeting.meetingType = MeetingInfo.MeetingType.REPEAT;
        meeting.repeatType = repeatType;
        PTApp.getInstance().getMeetingHelper().scheduleMeeting(meeting.toMeetingInfo());
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.imUpcomingMeetings);
        return contentOf(home);
    }

    @Test
    public void aMonthlyMeetingOnThe31stComesUpOnTheLastDayOfAShorterMonth() {
        ScheduledMeeting monthly = meeting(867890127L, true, true);
        Calendar next = Calendar.getInstance();
        // January 31 of last year at 10:00:00. Calendar.set keeps the current milliseconds, so the
        // division below drops them to a whole second.
        next.set(next.get(Calendar.YEAR) - 1, Calendar.JANUARY, 31, 10, 0, 0);
        monthly.startTime = next.getTimeInMillis() / 1000 * 1000;
        ListView list = upcoming(monthly, 4);
        for (int i = 0; i < list.getCount(); i++) {
            ScheduledMeeting item = (ScheduledMeeting) list.getItemAtPosition(i);
            // next takes the listed occurrence's start. Its day must then be that month's last
            // day, for example 30 in April or 28 or 29 in February.
            if (item.meetingNumber == monthly.meetingNumber) next.setTimeInMillis(item.startTime);
        }
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), next.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aMeetingScheduledForNowIsUpcoming() {
        AppContext.initialize(app);
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(2);
        idleMain();
        android.app.AlertDialog schedule = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((ZMScheduleMeetingOptionLayout) shadowOf(schedule).getView()).topicEdit.setText("即时调解");
        // Only the topic is filled in, so the form's default start time is used, and the saved
        // meeting must still appear in the upcoming list.
        schedule.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        shadowOf(home).clickMenuItem(R.id.imUpcomingMeetings);
        ListView list = contentOf(home);
        boolean listed = false;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            listed |= "即时调解".equals(((ScheduledMeeting) list.getAdapter().getItem(row)).topic);
        }
        assertTrue(listed);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void aMeetingScheduledWhileTheUpcomingPageIsShownJoinsIt() {
        AppContext.initialize(app);
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.imUpcomingMeetings);
        ListView list = contentOf(home);
        int before = list.getAdapter().getCount();
        shadowOf(home).clickMenuItem(2);
        idleMain();
        android.app.AlertDialog schedule = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ZMScheduleMeetingOptionLayout form =
                (ZMScheduleMeetingOptionLayout) shadowOf(schedule).getView();
        form.topicEdit.setText("明日调解");
        Rect r = new Rect(0, 0, 9, 40);
        // Asks for the top 40 pixels of the start-time field to be brought on screen.
        // getGlobalVisibleRect must then report more than 30 visible pixels, and this test runs in
        // landscape by its Config qualifier.
        form.startTimeText.requestRectangleOnScreen(r, true);
        assertTrue(form.startTimeText + "", form.startTimeText.getGlobalVisibleRect(r) && r.height() > 30);
        // The form's start moves one day ahead before submitting, so the new meeting is in the
        // future.
        form.start.add(Calendar.DAY_OF_MONTH, 1);
        schedule.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        // The list that was open before scheduling must gain exactly one row without being
        // reopened.
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    @Test
    public void theHostsStartIsRefusedWithoutTheSdkAndARunningMeetingsRowLeadsBackToIt() {
        // Position 0 is a hosted meeting and position 1 a joined one.
        adapter.meetings = Arrays.asList(meeting(812345678L, true, true), meeting(912345678L, false, true));
        Button start = button(0);
        assertEquals("Start", start.getText().toString());
        assertEquals("Join", button(1).getText().toString());

        // The host's start creates no conference and starts no activity.
        start.performClick();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once a conference runs for the first number its row reads Back, and clicking Join on the
        // other row must leave that conference in place.
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        assertEquals("Back", button(0).getText().toString());
        // While a meeting runs, joining another one does nothing.
        button(1).performClick();
        assertEquals(812345678L, ConfMgr.getInstance().getConfContext().meetingNo);
    }

    @Test
    public void aParticipantsBackOnTheRunningMeetingsRowBringsTheMeetingBack() {
        adapter.meetings = Arrays.asList(meeting(912345679L, false, true));
        // The conference is started with false rather than true for the participant. The null
        // check keeps a missing intent as a failed comparison of class names instead of a
        // NullPointerException.
        ConfMgr.getInstance().startConference(912345679L, "Applicant", false);
        Button back = button(0);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        android.content.Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.belrozo.videobox.ConfActivityNormal.class.getName(), shown == null ? null : shown.getComponent().getClassName());
    }
}
