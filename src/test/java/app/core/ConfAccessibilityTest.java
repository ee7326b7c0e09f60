/*
 * Turns on a shadowed screen reader with touch exploration, drives engine events and headset keys
 * against the meeting screen, and reads back the announcements it sent. spoken() keeps only
 * announcement events and takes each one's first text item, so assertions compare whole localized
 * strings. After each test the screen is paused, stopped and destroyed.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Screen-reader announcements of the meeting screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfAccessibilityTest extends MeetingScreenTestBase {

    private AccessibilityManager manager;

    @Before
    public void turnOnAScreenReader() {
        manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is enabled along with the manager itself, so the shadow reports what a
        // running screen reader would.
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
    }

    /** The screen stops hearing the engine, as when it closes (the next test's screen is alone). */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private List<String> spoken() {
        List<String> spoken = new ArrayList<>();
        // The shadow keeps every event sent during the test, so each call to spoken() returns the
        // full list from the start, in the order sent.
        for (AccessibilityEvent event : shadowOf(manager).getSentAccessibilityEvents()) {
            if (event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                spoken.add(event.getText().get(0).toString());
            }
        }
        return spoken;
    }

    @Test
    public void aRaisedHandAndAMessageFromAnotherAreAnnounced() throws Exception {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);

        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        // The hand goes up and down before any idling. The queued announcements must include one
        // containing "Applicant lowered" as well as the raised-hand text.
        ConfMgr.getInstance().handleUserCmd(36, applicant.getNodeId());
        // Receiver 0 is expected to be announced with the "everyone" wording. The message sent to
        // myNodeId() further on uses the "me" wording.
        ConfMgr.getInstance().addChatMessage(applicant.getNodeId(), 0, "Hello");
        idle();
        assertTrue(spoken().toString().contains("Applicant lowered"));

        assertTrue(spoken().contains(conf.getString(R.string.zm_accessibility_someone_raised_hand_23051, "Applicant")));
        assertTrue(spoken().contains(conf.getString(R.string.zm_accessibility_receive_message_19147, "Applicant",
                conf.getString(R.string.zm_webinar_txt_everyone), "Hello")));

        // A private message names this user as its receiver, not everyone.
        ConfMgr.getInstance().addChatMessage(applicant.getNodeId(), myNodeId(), "Just you");
        idle();
        assertTrue(spoken().contains(conf.getString(R.string.zm_accessibility_receive_message_19147, "Applicant",
                conf.getString(R.string.zm_webinar_txt_me), "Just you")));
    }

    @Test
    public void oneInTheWaitingRoomHearsNoHandNorMessageOfTheMeeting() throws Exception {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        // This user is on hold before the applicant acts, so none of the applicant's events may be
        // spoken.
        ConfMgr.getInstance().putOnHold(myNodeId());
        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        // Nor is it shown in the menu's chat, open or opened after.
        com.belrozo.videobox.view.ConfChatListViewOld chat = fromMenu(conf, 1, com.belrozo.videobox.view.ConfChatListViewOld.class);
        ConfMgr.getInstance().addChatMessage(applicant.getNodeId(), 0, "Hello");
        idle();
        // An extra second of idle time gives any delayed announcement time to arrive before the
        // empty check.
        idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(spoken().isEmpty() && chat.a.getCount() + fromMenu(conf, 1, chat.getClass()).a.getCount() == 0);
    }

    @Test
    public void theHeadsetKeyTellsTheRecordingStatusOnlyWhenItChanged() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);

        // Two presses with no status change between them must yield one announcement, not two.
        conf.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        conf.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

        assertEquals(1, spoken().size());
        assertEquals(conf.getString(R.string.zm_record_status_recording), spoken().get(0));
        // The spoken status is also kept in the retained state's statusText.
        assertEquals(conf.getString(R.string.zm_record_status_recording), conf.getRetainedState().statusText);

        // A paused recording is still in progress: the key tells it is paused.
        ConfMgr.getInstance().getRecordMgr().setPaused(true);
        // Pausing changes the status, so this press speaks again and adds the second entry, with
        // the paused wording.
        conf.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertEquals(conf.getString(R.string.zm_record_status_paused), spoken().get(1));
    }
}
