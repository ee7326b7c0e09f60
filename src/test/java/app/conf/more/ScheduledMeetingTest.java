/*
 * Exercises the click handling of a scheduled meeting and the meeting list under Robolectric.
 * Before each test, a meeting is stored through the meeting helper, a ScheduledMeeting is built
 * from the same MeetingInfo and given a join URL, and a bare ZMActivity is started to host dialogs
 * and started intents. click() presses start, invite or edit by giving a new Button the layout id
 * and the meeting as its click listener. Each test then reads what the press left behind: a
 * started intent, the latest dialog, the calendar file behind a content Uri, or the topic of the
 * stored meeting.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.IMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.TimeZone;

import app.chat.dialog.EditMeetingFragment;
import app.chat.dialog.ScheduledMeetingsFragment;
import us.zoom.androidlib.app.ZMActivity;

/** A scheduled mediation meeting's buttons: start it, invite people to it, edit it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMeetingTest extends AppTestBase {

    private ZMActivity activity;
    private ScheduledMeeting meeting;

    @Before
    public void scheduleAMeeting() {
        // AppContext is initialised with the test application before the meeting helper stores
        // anything.
        AppContext.initialize(app);
        MeetingInfo info = new MeetingInfo();
        info.setMeetingNumber(812345678L);
        info.setTopic("劳动争议调解");
        info.setStartTime(4_000_000_000L);
        info.setDuration(60);
        PTApp.getInstance().getMeetingHelper().scheduleMeeting(info);
        meeting = ScheduledMeeting.fromMeetingInfo(info);
        // The join URL is set on the ScheduledMeeting alone, and the SMS invite below must carry
        // it.
        meeting.joinMeetingUrl = "https://meet.example/j/812345678";
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /**
     * Only the button's id tells the meeting which action was pressed, so a new Button with the
     * layout id is enough to reach that code path. idleMain then runs anything the click posted.
     */
    private void click(int id) {
        Button button = new Button(activity);
        button.setId(id);
        button.setOnClickListener(meeting);
        button.performClick();
        idleMain();
    }

    @Test
    public void startIsRefusedWhileTheSdkIsNotAuthorised() {
        // In this setup the SDK is not authorised, so pressing start must neither launch an
        // activity nor leave a conference context behind.
        click(R.id.btnStart);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ConfMgr.getInstance().getConfContext());
    }

    @Test
    public void theRunningMeetingsRowOnTheMeetingsPageOffersBack() {
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        ListView list = fragmentOf(home, ScheduledMeetingsFragment.class).meetingsView.a;
        int row = 0;
        // Rows are searched for the number from setup with no bound on the loop, so that meeting
        // must appear in the fragment's list.
        while (((ScheduledMeeting) list.getAdapter().getItem(row)).meetingNumber != 812345678L) {
            row++;
        }
        Button start = list.getAdapter().getView(row, null, list).findViewById(R.id.btnStart);
        assertEquals(app.getString(R.string.zm_btn_start), start.getText().toString());

        // Starting a conference with the same number must turn that row's button from start into
        // back. getView is called again because the earlier view was built before the conference
        // began.
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        start = list.getAdapter().getView(row, null, list).findViewById(R.id.btnStart);
        assertEquals(app.getString(R.string.zm_btn_back), start.getText().toString());
        // Leaving the conference resets the ConfMgr instance that other tests share.
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void inviteSendsTheInvitationWithACalendarFileBySmsOrEmail() throws Exception {
        click(R.id.btnInvite);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooser item 0 leads to the email intent and item 1 to the SMS intent, as the two halves
        // of this test show.
        shadowOf(chooser).clickOnItem(0);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(app.getString(R.string.zm_title_meeting_invitation_email_topic, "劳动争议调解"), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("812345678"));
        // The body must name the phone's default time zone in its long form, in its daylight or
        // standard variant according to whether the meeting's start falls in daylight time.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new java.util.Date(meeting.startTime)), TimeZone.LONG)));
        // The mail app gets the calendar file as a content Uri it may read (a file:// one is refused on Android 7+).
        Uri ics = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", ics.getScheme());
        assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the first line through the content resolver shows that the provider serves the
        // file and that it opens as an iCalendar with BEGIN:VCALENDAR.
        assertTrue(new java.util.Scanner(app.getContentResolver().openInputStream(ics)).nextLine().startsWith("BEGIN:VCALENDAR"));

        click(R.id.btnInvite);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS intent uses the bare smsto: scheme with no number in it. Its body holds the join
        // URL followed by the meeting ID in brackets.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("https://meet.example/j/812345678 (meeting ID 812345678)"));
    }

    @Test
    public void aWeeklyMeetingsCalendarFileKeepsItsClockTimeInThePhonesZone() throws Exception {
        meeting.meetingType = MeetingInfo.MeetingType.REPEAT;
        meeting.repeatType = 2;
        // The topic contains a comma, a semicolon and a backslash, which are the characters
        // iCalendar text values have to escape.
        meeting.topic = "Li, Wang; C:\\";
        click(R.id.btnInvite);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Uri ics = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // With the \A delimiter, next() returns the whole stream as one string.
        String file = new java.util.Scanner(app.getContentResolver().openInputStream(ics)).useDelimiter("\\A").next();
        // DTSTART names the default zone's ID as its TZID, so a repeating event keeps its local
        // clock time in that zone across daylight changes.
        assertTrue(file, file.contains("DTSTART;TZID=" + TimeZone.getDefault().getID() + ":"));
        // Read past the Java escapes, the expected text is Li\, Wang\; C:\\ followed by a carriage
        // return. Each special character is escaped, and the value ends the line with iCalendar's
        // CRLF.
        assertTrue(file.contains("SUMMARY:Li\\, Wang\\; C:\\\\\r"));
        // Monthly on the 31st: held on a shorter month's last day
        meeting.repeatType = 4;
        meeting.startTime = new java.util.GregorianCalendar(2027, 0, 31, 12, 0).getTimeInMillis(); // 31 January 2027, noon
        click(R.id.btnInvite);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ics = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        file = new java.util.Scanner(app.getContentResolver().openInputStream(ics)).useDelimiter("\\A").next();
        // BYMONTHDAY=28,29,30,31 together with BYSETPOS=-1 picks the last of those days that
        // exists in each month. That is the 31st where there is one, the 30th in a 30-day month,
        // and the 28th or 29th in February.
        assertTrue(file.contains("MONTHLY;BYMONTHDAY=28,29,30,31;BYSETPOS=-1"));
    }

    @Test
    public void editChangesTheStoredMeetingsTopic() {
        click(R.id.btnEdit);
        // nextScreen builds the activity that the edit press started; the fragment returned by
        // v0() is cast to the edit fragment.
        SimpleActivity page = nextScreen(activity, SimpleActivity.class).get();
        EditMeetingFragment edit = (EditMeetingFragment) page.v0();
        assertEquals("劳动争议调解", edit.topicEdit.getText().toString());
        edit.topicEdit.setText("劳动争议调解（第二次）");
        page.findViewById(R.id.btnSave).performClick();
        // Saving writes the new topic to the stored meeting, which is read back by its number
        // through the meeting helper, and then finishes the edit page.
        assertEquals("劳动争议调解（第二次）", PTApp.getInstance().getMeetingHelper().getMeetingItemByNumber(812345678L).getTopic());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTopicClearedInTheEditGivesTheDefaultTopic() {
        meeting.hostName = "王律师";
        click(R.id.btnEdit);
        SimpleActivity page = nextScreen(activity, SimpleActivity.class).get();
        ((EditMeetingFragment) page.v0()).topicEdit.setText("  ");
        page.findViewById(R.id.btnSave).performClick();
        // A topic of only spaces counts as cleared, so the saved topic falls back to the host name
        // followed by 's Meeting.
        assertEquals("王律师's Meeting", PTApp.getInstance().getMeetingHelper().getMeetingItemByNumber(812345678L).getTopic());
    }

    @Test
    public void theMeetingListSortsTheRoomFirstAndOffersStartOnlyForTodaysMeetings() {
        // later is built from the meeting's MeetingInfo before the meeting's start is moved to
        // now, so later keeps the start time from setup. With startAsHost false, its button reads
        // Join.
        ScheduledMeeting later = ScheduledMeeting.fromMeetingInfo(meeting.toMeetingInfo());
        later.startAsHost = false;
        meeting.startTime = System.currentTimeMillis();
        ScheduledMeeting room = new ScheduledMeeting();
        room.extendMeetingType = 1;
        room.meetingNumber = 12345678901L;
        MeetingListAdapter adapter = new MeetingListAdapter(activity);
        adapter.addItem(later);
        adapter.addItem(meeting);
        adapter.addItem(room);
        // The room entry is added twice, yet four addItem calls must leave a count of 3, so the
        // adapter drops the repeated item.
        adapter.addItem(room);
        // After sorting with MeetingItemComparator, the room comes first and later comes last,
        // which leaves today's meeting in the middle.
        Collections.sort(adapter.items, new MeetingItemComparator(adapter));

        assertEquals(3, adapter.getCount());
        assertEquals(room, adapter.getItem(0));
        assertEquals(later, adapter.getItem(2));
        // The 11-digit number 12345678901 is shown grouped three, four and four, as 123 4567 8901.
        assertEquals("123 4567 8901", ((TextView) adapter.getView(0, null, null).findViewById(R.id.txtMeetingNo)).getText().toString());
        View today = adapter.getView(adapter.items.indexOf(meeting), null, null);
        assertEquals(app.getString(R.string.zm_lbl_topic_colon, meeting.topic), ((TextView) today.findViewById(R.id.txtTopic)).getText().toString());
        assertEquals(View.VISIBLE, today.findViewById(R.id.btnStart).getVisibility());
        assertEquals(app.getString(R.string.zm_btn_start), ((Button) today.findViewById(R.id.btnStart)).getText().toString());
        // Besides showing Start, today's row colours its time with the today colour; the future
        // row hides its button.
        assertEquals(app.getColor(R.color.zm_meetinglistitem_time_today), ((TextView) today.findViewById(R.id.txtTime)).getCurrentTextColor());
        View future = adapter.getView(adapter.items.indexOf(later), null, null);
        assertEquals(View.GONE, future.findViewById(R.id.btnStart).getVisibility());
        assertEquals("Join", ((Button) future.findViewById(R.id.btnStart)).getText().toString());
    }
}
