/*
 * Robolectric tests of the call-history tab's recording playback. Before each test any calls are
 * ended and a fresh WebinarItemView is committed into a ZMActivity. addCall puts one answered call
 * into the tab's list, with or without a recording on the device, and lays it out so its row can
 * be tapped. recording registers a temp file with ShadowMediaPlayer so playback can prepare, and
 * confirmToggle drives the playback button and its confirmation dialog. The tests check the
 * player, the tab's mode and enabled flag, and the button label through switching off, incoming
 * calls, deletion, recreation and a pending download.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.AudioFileInfo;
import app.meeting.session.state.PbxCallItem;
import us.zoom.androidlib.app.ZMActivity;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;

/** Switching the call-history tab's recording playback off and on again. */
@RunWith(RobolectricTestRunner.class)
public class RecordingPlaybackTest extends AppTestBase {

    /**
     * Replaced in the recreation test, where the old fragment instance is gone after the page is
     * rebuilt.
     */
    private WebinarItemView tab;

    @Before
    public void openTab() {
        // Ends calls left by earlier tests, so no active call interferes with playback here.
        endCalls();
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        tab = new WebinarItemView();
        // commitNow adds the fragment synchronously, so its views exist as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    private View addCall(String localFile) {
        PbxCallItem call = new PbxCallItem();
        call.callId = "c1";
        call.answered = true;
        call.outgoingName = "Ann";
        call.outgoingNumber = "2001";
        call.audioFile = new AudioFileInfo();
        // A null file name marks the recording as not in local storage, which is the case where a
        // tap waits for a download.
        call.audioFile.inLocalStorage = localFile != null;
        call.audioFile.localFileName = localFile;
        tab.listView.o.items.add(call);
        // Notifying the list's o before layout makes the new item produce a row.
        tab.listView.o.notifyDataSetChanged();
        RecentCallsTest.layout(tab.listView);
        // The list holds only this call, so child 0 is its row.
        return tab.listView.getChildAt(0);
    }

    /** A recording on the device that plays for the milliseconds; its path. */
    private static String recording(int millis) throws Exception {
        File file = File.createTempFile("rec", ".mp3");
        // Files made here are removed when the JVM exits, since each test leaves one behind.
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // ShadowMediaPlayer only prepares sources it has info for; MediaInfo gives the playing
        // length in ms and 0 as the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file.getPath();
    }

    private void confirmToggle() {
        tab.playbackButton.performClick();
        // The toggle only takes effect once the positive button of the confirmation dialog is
        // pressed.
        tab.playbackDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The change is applied through work posted to the main looper, so it is run before the
        // caller checks state.
        idleMain();
    }

    @Test
    public void switchingOffStopsThePlayerAndRowsNoLongerPlay() throws Exception {
        View row = addCall(recording(3000));
        row.performClick();
        assertTrue(tab.coverView.H());
        // While the recording plays, the tab's mode reads 1.
        assertEquals(1, tab.mode);

        confirmToggle();
        assertFalse(tab.enabled);
        assertFalse(tab.coverView.H());
        // Once off, the button offers to turn playback back on.
        assertEquals(app.getString(R.string.pbx_playback_on), tab.playbackButton.getText().toString());
        // The same row is tapped again with playback off, and it must not reopen the player.
        row.performClick();
        assertFalse(tab.coverView.H());

        confirmToggle();
        assertTrue(tab.enabled);
        row.performClick();
        // Turning it back on makes the same row play again without rebuilding the list.
        assertTrue(tab.coverView.H());
    }

    @Test
    public void aCallRingingInPausesTheRecordingBeingPlayed() throws Exception {
        // A 30-second recording is long enough to still be playing when the incoming call is
        // accepted.
        addCall(recording(30000)).performClick();
        assertTrue(tab.coverView.R.isPlaying());

        CmmSIPCallItem call = new CmmSIPCallItem("in1".hashCode());
        call.callId = "in1";
        try {
            // An accepted incoming call must pause playback and turn the player's button back into
            // Play.
            AppSettingsStore.getInstance().updateCallStatus(call, AppSettingsStore.CALL_STATUS_ACCEPTED);
            assertFalse(tab.coverView.R.isPlaying());
            assertEquals(app.getString(R.string.zm_btn_play_l3), tab.coverView.q.getText().toString());
            // Nor does its Play button or its row resume it over the call.
            tab.coverView.q.performClick();
            tab.listView.getChildAt(0).performClick();
            assertFalse(tab.coverView.R.isPlaying());
        } finally {
            // Runs even if a check fails, so the accepted call does not stay live into later
            // tests.
            AppSettingsStore.getInstance().terminateCall("in1", 0);
        }
    }

    @Test
    public void deletingTheCallBeingPlayedClosesItsPlayer() throws Exception {
        View row = addCall(recording(30000));
        row.performClick();
        assertTrue(tab.coverView.H());

        row.findViewById(R.id.showDialog).performClick();
        // The choice at position 3 of the row's menu is expected to delete the call: the list
        // empties and the player closes and drops its player object.
        pick(tab.listView.t, 3);
        idleMain();
        assertEquals(0, tab.listView.o.getCount());
        assertFalse(tab.coverView.H());
        assertNull(tab.coverView.R);
    }

    @Test
    public void playbackSwitchedOffStaysOffWhenThePageIsRecreated() {
        // This test builds its own page because recreate needs the controller; the tab from the
        // @Before setup is not used.
        org.robolectric.android.controller.ActivityController<ZMActivity> page = Robolectric.buildActivity(ZMActivity.class).setup();
        tab = new WebinarItemView();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        confirmToggle();
        page.recreate();
        // The rebuilt fragment is found by its container id, since the old instance does not
        // survive recreation.
        tab = (WebinarItemView) page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(tab.enabled);
        assertEquals(app.getString(R.string.pbx_playback_on), tab.playbackButton.getText().toString());
    }

    @Test
    public void switchingOffDropsTheRecordingWaitingForItsDownload() {
        // With no local recording, a tap leaves the call waiting for its download and the mode at
        // 2.
        addCall(null).performClick();
        assertEquals("c1", tab.waitingDownload.label);
        assertEquals(2, tab.mode);
        confirmToggle();
        // Switching off clears the pending download and drops the mode to 0.
        assertNull(tab.waitingDownload);
        assertEquals(0, tab.mode);
    }
}
