/*
 * Drives, under Robolectric, pages that host dialogs and pickers: a call notice that leads to the
 * contact picker, a sliding edit panel, and the date and start-time pages opened from the home
 * screen's schedule-meeting dialog. The home records a picker page as started for a result, so
 * openFromSchedule builds that page from the recorded intent. back() then hands the page's result
 * to the home, so a page must be opened through openFromSchedule before back() is called. The
 * fields home, scheduleDialog, schedule, opened, page and pageScreen carry this state between
 * helper calls within one test. JUnit makes a fresh instance for each test, so every test starts
 * with no home.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import app.conf.more.ScheduledMeeting;
import app.ui.dialog2.AlertDialog2;
import org.robolectric.android.controller.ActivityController;
import android.text.format.DateFormat;

/** The small pages whose dialogs and pickers report back through their own listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogHoldersTest extends AppTestBase {

    /**
     * The page last opened; open() and openFromSchedule() replace it, and back() and the
     * assertions act on it.
     */
    private SimpleActivity page;

    /**
     * Builds the hosting page with an empty Bundle and returns the fragment its v0() gives.
     */
    private Fragment open(Class<? extends Fragment> fragment) throws Exception {
        page = openPage(fragment, new android.os.Bundle()).get();
        return page.v0();
    }

    private IMActivity home;
    private android.app.AlertDialog scheduleDialog;
    private ZMScheduleMeetingOptionLayout schedule;
    /**
     * The start request recorded from the home; its request code lets back() deliver the page's
     * result to the call that asked for it.
     */
    private ShadowActivity.IntentForResult opened;

    /** The schedule dialog of the signed-in home opens the page behind its date or start-time row. */
    private Fragment openFromSchedule(boolean startTime) throws Exception {
        // The home and its schedule dialog are built once per test, so later openings reuse the
        // same dialog and the day and time already chosen in it.
        if (home == null) {
            home = Robolectric.buildActivity(IMActivity.class).setup().get();
            // After menu item 2 is clicked and idle() runs, the schedule dialog is read back as
            // the latest alert dialog.
            shadowOf(home).clickMenuItem(2);
            idle();
            scheduleDialog = ShadowAlertDialog.getLatestAlertDialog();
            schedule = (ZMScheduleMeetingOptionLayout) shadowOf(scheduleDialog).getView();
        }
        (startTime ? schedule.startTimeText : schedule.dateText).performClick();
        // Robolectric records a started activity instead of launching it, so the page is built
        // here from the recorded intent; pageScreen is kept so tests can recreate the page.
        opened = shadowOf(home).getNextStartedActivityForResult();
        pageScreen = Robolectric.buildActivity(SimpleActivity.class, opened.intent).setup();
        page = pageScreen.get();
        idle();
        return page.v0();
    }

    private ActivityController<SimpleActivity> pageScreen;

    /** Leaves the picker page: the schedule dialog's host gets what it handed back. */
    private void back() {
        // The back press sets the page's result, which is then passed to the home by hand because
        // the home never really launched the page.
        page.onBackPressed();
        shadowOf(home).callOnActivityResult(opened.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Opens the start-time page from the schedule dialog and picks the time its picker shows. */
    private TimePickerHost pickStartTime() throws Exception {
        TimePickerHost time = (TimePickerHost) openFromSchedule(true);
        // Clicking the time text opens the picker dialog, and its positive button accepts the time
        // it shows unchanged.
        time.timeText.performClick();
        ((AlertDialog2) time.dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        return time;
    }

    /** Schedules the meeting of the schedule dialog; the meeting stored. */
    private MeetingInfo scheduleTheMeeting() throws Exception {
        scheduleDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The newest meeting is taken to be the last one in the stored list, so an empty list
        // would throw here.
        java.util.List<MeetingInfo> stored = PTApp.getInstance().getMeetingHelper().getMeetingList();
        return stored.get(stored.size() - 1);
    }

    @Test
    public void aCancelledNoticeIsForgottenAndOkCallsTheContactPicked() throws Exception {
        DialogHostFragment call = (DialogHostFragment) open(DialogHostFragment.class);
        call.callButton.performClick();
        Dialog notice = call.dialog;
        assertTrue(notice.isShowing());
        // Cancelling, rather than pressing a button, must also clear the fragment's dialog field,
        // so the next tap builds a new notice.
        notice.cancel();
        idle();
        assertNull(call.dialog);

        call.callButton.performClick();
        ((AlertDialog2) call.dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The notice's positive button starts the contact picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MMSelectContactsActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The contact picked is called.
        PTApp.getInstance().getZoomMessenger().addBuddy("wu@chat", "吴律师", null, null, false);
        // The buddy is added before the picker is built, so it appears in the picker's list and
        // can be ticked.
        MMSelectContactsActivity contacts = Robolectric.buildActivity(MMSelectContactsActivity.class, picker.intent).setup().get();
        NotificationSettingsTest.tick(contacts, "吴律师");
        contacts.okButton.performClick();
        // -1 is Activity.RESULT_OK; the picker's result intent is delivered to the page as if the
        // picker had finished.
        shadowOf(page).receiveResult(picker.intent, -1, shadowOf(contacts).getResultIntent());
        assertEquals("wu@chat", PTApp.getInstance().getCallTarget());
    }

    @Test
    public void theDayPageOpensAtTheDayPicked() throws Exception {
        ((DatePickerHolder) openFromSchedule(false)).datePicker.updateDate(2030, Calendar.JANUARY, 15);
        // After leaving, the reopened date page must start from the day the schedule dialog kept,
        // not from today.
        back();
        assertEquals(2030, ((DatePickerHolder) openFromSchedule(false)).datePicker.getYear());
    }

    @Test
    public void thePickedDayAndTimeShowAndScheduleTheMeeting() throws Exception {
        // Using next year keeps January 15 after today whatever the clock says.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePickerHolder) openFromSchedule(false)).datePicker.updateDate(year, Calendar.JANUARY, 15);
        back();
        // Hour 10 keeps the start well away from the 23:00 case tested below, where the next full
        // hour falls on the following day.
        schedule.start.set(Calendar.HOUR_OF_DAY, 10);
        TimePickerHost time = pickStartTime();
        back();
        // The expected start takes the hour from the picker's calendar and sets the picked day,
        // with minutes and seconds at zero; for example hour 11 gives January 15 at 11:00:00.
        Calendar start = (Calendar) time.calendar.clone();
        start.set(year, Calendar.JANUARY, 15, start.get(Calendar.HOUR_OF_DAY), 0, 0);

        schedule.topicEdit.setText("Tenancy mediation");
        MeetingInfo meeting = scheduleTheMeeting();
        assertEquals("Tenancy mediation", meeting.getTopic());
        // getStartTime() is in seconds, so the expected milliseconds are divided by 1000; for
        // example 90000 ms becomes 90.
        assertEquals(start.getTimeInMillis() / 1000L, meeting.getStartTime());
        shadowOf(home).clickMenuItem(com.alririx.lawyerapp.R.id.imUpcomingMeetings);
        ListView upcoming = contentOf(home);
        // The upcoming meetings are listed soonest first: the new one is found by its number.
        ScheduledMeeting row = null;
        // Every row is scanned and the last match is kept; with no match, row stays null and the
        // topic check below throws.
        for (int i = 0; i < upcoming.getCount(); i++) {
            ScheduledMeeting listed = (ScheduledMeeting) upcoming.getAdapter().getItem(i);
            row = listed.meetingNumber == meeting.getMeetingNumber() ? listed : row;
        }
        assertEquals("Tenancy mediation", row.topic);
    }

    @Test
    public void theUntouchedScheduleFormShowsTheDayStartAndTopicTheMeetingGets() throws Exception {
        // The start-time page is opened and left without a pick, so the form stays untouched when
        // the meeting is scheduled.
        openFromSchedule(true);
        back();
        MeetingInfo meeting = scheduleTheMeeting();
        // The stored start is in seconds, so it is turned back into milliseconds to format it.
        java.util.Date start = new java.util.Date(meeting.getStartTime() * 1000L);
        // The check uses endsWith because the shown text may carry more before the date; both
        // sides use the app's locale formats.
        assertTrue(schedule.dateText.getText().toString().endsWith(DateFormat.getDateFormat(app).format(start)));
        assertTrue(schedule.startTimeText.getText().toString().endsWith(DateFormat.getTimeFormat(app).format(start)));
        // With the topic left empty, the hint the field shows is the topic the meeting is stored
        // with.
        assertEquals(meeting.getTopic(), schedule.topicEdit.getHint().toString());
    }

    @Test
    public void editingSlidesThePanelAwayForTheEditor() throws Exception {
        AnimatedPanelHolder edit = (AnimatedPanelHolder) open(AnimatedPanelHolder.class);
        // Clicking the outgoing view starts its slide animation.
        edit.outgoingView.performClick();
        // The frames of the slide, as drawing steps them.
        Animation slide = edit.outgoingView.getAnimation();
        // Frames are stepped by hand on the animation clock: the first call starts the slide, and
        // the second lands one millisecond past SLIDE_DURATION, so the slide has ended and the
        // outgoing view must be gone.
        long start = AnimationUtils.currentAnimationTimeMillis();
        slide.getTransformation(start, new Transformation());
        assertEquals(View.VISIBLE, edit.outgoingView.getVisibility());
        slide.getTransformation(start + AnimatedPanelHolder.SLIDE_DURATION + 1, new Transformation());
        assertEquals(View.GONE, edit.outgoingView.getVisibility());
        assertSame(View.VISIBLE, edit.incomingView.getVisibility());
    }

    @Test
    public void theDayPickedForTheScheduleStaysWhenTheHomeTurns() throws Exception {
        // The home is built here rather than in openFromSchedule so that its controller can
        // recreate it; openFromSchedule then reuses it because home is already set.
        ActivityController<IMActivity> screen = Robolectric.buildActivity(IMActivity.class).setup();
        home = screen.get();
        shadowOf(home).clickMenuItem(2);
        idle();
        schedule = (ZMScheduleMeetingOptionLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((DatePickerHolder) openFromSchedule(false)).datePicker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 15);
        back();
        String shown = schedule.dateText.getText().toString();
        long start = schedule.start.getTimeInMillis();

        // Recreating the home, as turning the phone does, must show the schedule dialog again with
        // the same day; the view is fetched again because the old one belonged to the destroyed
        // home.
        home = screen.recreate().get();
        idle();
        schedule = (ZMScheduleMeetingOptionLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(shown, schedule.dateText.getText().toString());
        // The unpicked time of day is the clock's minute, which may pass while the home turns.
        assertEquals(start, schedule.start.getTimeInMillis(), 60_000);
    }

    @Test
    public void theStartTimePageOpensAtTheTimePickedBeforeAndLeavingItKeepsIt() throws Exception {
        // The first pick is taken as the baseline that the reopened page must show.
        TimePickerHost time = pickStartTime();
        back();
        long picked = schedule.start.getTimeInMillis();
        String shown = schedule.startTimeText.getText().toString();

        // It opens again at the time picked, not the clock's
        assertTrue(shown.endsWith(((TimePickerHost) openFromSchedule(true)).timeText.getText().toString()));
        // Leaving without a new pick keeps both the start instant and its text.
        back();
        assertEquals(picked, schedule.start.getTimeInMillis());
        assertEquals(shown, schedule.startTimeText.getText().toString());
        // Past 23:00 the next full hour is tomorrow
        schedule.start.set(Calendar.HOUR_OF_DAY, 23);
        // The whole instant is compared, so a move to the next day passes even though the hour
        // itself wraps from 23 to a smaller value.
        picked = schedule.start.getTimeInMillis();
        pickStartTime();
        back();
        assertTrue(schedule.start.getTimeInMillis() > picked);
    }

    @Test
    public void aDayAndStartTimePickedBeforeTurningThePhoneAreStillHandedBack() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePickerHolder) openFromSchedule(false)).datePicker.updateDate(year, Calendar.JANUARY, 15);
        // The date page is recreated before it is left, so the picked day must survive the page's
        // own recreation and not only the home's.
        page = pageScreen.recreate().get();
        back();
        schedule.start.set(Calendar.HOUR_OF_DAY, 10);
        TimePickerHost time = pickStartTime();
        String shown = time.timeText.getText().toString();
        // The time page is also recreated after the pick, and it must show the same time text.
        page = pageScreen.recreate().get();
        assertEquals(shown, ((TimePickerHost) page.v0()).timeText.getText().toString());
        back();
        // Only the day is set on the clone; the hour comes from the picker's calendar.
        Calendar start = (Calendar) time.calendar.clone();
        start.set(year, Calendar.JANUARY, 15);
        assertTrue(schedule.dateText.getText().toString().endsWith(DateFormat.getDateFormat(app).format(start.getTime())));
        assertTrue(schedule.startTimeText.getText().toString().endsWith(shown));
    }
}
