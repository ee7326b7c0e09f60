/*
 * Tests the separate PBX call-history and voicemail lists: how rows render, playing a call's
 * recording, and the row menus' select, block and delete entries. Lists are filled either by
 * adding items straight to the list or through the PBX repository after connectPbx. They are then
 * laid out with RecentCallsTest.layout so child rows exist. Every test that connects the PBX
 * switches it off itself, since this class has no @After doing it. Menu entries are picked by
 * index: in these tests 1 blocks the number, 2 selects and 3 deletes.
 */
package app.sip.dialog;

import static app.sip.dialog.RecentCallsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;
import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.AudioFileInfo;
import app.meeting.session.state.PbxCallItem;
import app.meeting.session.state.VoiceMailRecord;
import org.robolectric.android.controller.ActivityController;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;

/** The PBX call history and voicemail lists: rows, playing a recording, and the row menu. */
@RunWith(RobolectricTestRunner.class)
public class PbxListsTest extends AppTestBase {

    /**
     * A plain activity used for colors and strings, and as host for the recording tab in the
     * playback test.
     */
    private FragmentActivity activity;

    @Before
    public void open() {
        // A call in progress (left by another test) would make the lists ignore taps.
        endCalls();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Audio info with only a length set. Left otherwise default, it makes a tap in the first test
     * wait for a download instead of playing.
     */
    private static AudioFileInfo audio(int seconds) {
        AudioFileInfo info = new AudioFileInfo();
        info.durationSeconds = seconds;
        return info;
    }

    private static IMActivity openPhone() {
        // Each call builds a fresh phone activity through create, start and resume.
        return Robolectric.buildActivity(IMActivity.class).setup().get();
    }

    /** The phone's call history, opened from its menu. */
    private static ActivityController<SimpleActivity> openHistory(IMActivity phone) {
        shadowOf(phone).clickMenuItem(R.id.imPbxHistory);
        // The controller is returned rather than the activity, so a test can take the page down
        // itself.
        return nextScreen(phone, SimpleActivity.class);
    }

    /** The phone's voicemails, opened from its menu. */
    private static PhonePBXVoiceMailListView voicemails(IMActivity phone) {
        shadowOf(phone).clickMenuItem(R.id.imPbxVoicemail);
        return contentOf(phone);
    }

    @Test
    public void callHistoryRowsPlayAndTheMenuSelectsAndDeletes() throws Exception {
        IMActivity phone = openPhone();
        SimpleActivity page = openHistory(phone).get();
        WebinarItemView tab = (WebinarItemView) page.v0();
        PhonePBXHistoryListView list = tab.listView;
        // The answered call is incoming, so its row shows the incoming name and number. Its 65 s
        // recording is not on the device.
        PbxCallItem answered = new PbxCallItem();
        answered.callId = "c1";
        answered.answered = answered.incoming = true;
        answered.incomingName = "Ann";
        answered.incomingNumber = "2001";
        answered.audioFile = audio(65);
        answered.timestamp = System.currentTimeMillis() / 1000L;
        // The missed call is outgoing with the same timestamp. Added second, it renders as row 1.
        PbxCallItem missed = new PbxCallItem();
        missed.callId = "c2";
        missed.missed = true;
        missed.outgoingName = "Bob";
        missed.outgoingNumber = "2002";
        missed.timestamp = answered.timestamp;
        list.o.items.add(answered);
        list.o.items.add(missed);
        list.o.notifyDataSetChanged();
        // Items added directly need a layout pass before their rows can be read as children.
        layout(list);

        View row = list.getChildAt(0);
        TextView missedName = list.getChildAt(1).findViewById(R.id.txtName);
        assertTrue(shadowOf(list.getChildAt(1)).innerText().startsWith("Bob 2002 "));
        assertEquals(activity.getColor(R.color.zm_call_history_name_miss), missedName.getCurrentTextColor());
        // Missed rows show the name in the miss color and a time text starting with "Missed ".
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.txtTime)).getText().toString().startsWith("Missed "));

        // The recording is not on the device yet: the tab waits for it instead of playing.
        row.performClick();
        // The tab records by id the call whose recording it waits for.
        assertEquals("c1", tab.waitingDownload.label);
        assertFalse(tab.coverView.H());

        // Menu of the missed call: Select ticks it in edit mode, then Delete on the other row drops it.
        list.getChildAt(1).findViewById(R.id.showDialog).performClick();
        // Entry 2 (Select) of row 1's menu starts edit mode with that row ticked and c2 as the
        // only selected id. The idle and layout let the checkbox redraw.
        pick(list.t, 2);
        idle();
        layout(list);
        assertTrue(list.o.editMode);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkSelectItem)).isChecked());
        assertEquals(Collections.singleton("c2"), list.o.selected);

        // Unticked, nothing is left selected: edit mode ends.
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkSelectItem)).performClick();
        // Unticking the only selected row empties the selection, which ends edit mode.
        assertFalse(list.o.editMode);
        layout(list);
        list.getChildAt(1).findViewById(R.id.showDialog).performClick();
        Dialog menu = list.t;
        // Entry 3 deletes the row's call and closes the dialog, leaving one item and no position
        // for c2.
        pick(menu, 3);
        idle();
        assertFalse(menu.isShowing());
        assertEquals(1, list.o.getCount());
        assertEquals(-1, list.o.findPositionByNumber("c2"));
    }

    @Test
    public void aRecordingOnTheDevicePlaysAndRewindsAtItsEnd() throws Exception {
        // Three bytes are enough, because ShadowMediaPlayer is told the file is a 3000 ms clip, so
        // no real decoding happens.
        File file = File.createTempFile("rec", ".mp3");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        WebinarItemView tab = new WebinarItemView();
        // commitNow attaches the tab at once, so its list exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PbxCallItem call = new PbxCallItem();
        call.callId = "c1";
        call.answered = true;
        call.outgoingName = "Ann";
        call.outgoingNumber = "2001";
        call.audioFile = audio(3);
        // Marked as on the device with a real path, the recording plays when tapped instead of
        // being waited for.
        call.audioFile.inLocalStorage = true;
        call.audioFile.localFileName = file.getPath();
        tab.listView.o.items.add(call);
        tab.listView.o.notifyDataSetChanged();
        layout(tab.listView);

        tab.listView.getChildAt(0).performClick();
        assertTrue(tab.coverView.H() && tab.coverView.getBackground() != null && tab.coverView.isClickable());
        assertTrue(tab.coverView.R.isPlaying());
        assertEquals("Pause", tab.coverView.q.getText().toString());

        // Idling 4 s runs past the 3 s clip: playback stops, rewinds to 0 and the button returns
        // to Play.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(tab.coverView.R.isPlaying());
        assertEquals(0, tab.coverView.R.getCurrentPosition());
        assertEquals("Play", tab.coverView.q.getText().toString());
        // A tap on its blank part closes it: the calls show again.
        tab.coverView.performClick();
        assertFalse(tab.coverView.H());
    }

    @Test
    public void voicemailRowsShowUnreadAndLength() throws Exception {
        IMActivity phone = openPhone();
        PhonePBXVoiceMailListView list = voicemails(phone);
        VoiceMailRecord mail = new VoiceMailRecord();
        mail.voiceMailId = "v1";
        mail.fromUserName = "Ann";
        mail.fromPhoneNumber = "2001";
        mail.unread = true;
        mail.createTime = System.currentTimeMillis() / 1000L;
        // A 7 s recording renders as "00:07". The unread mark uses the call-type icon but carries
        // no spoken description.
        mail.audioFiles = Collections.singletonList(audio(7));
        list.o.items.add(mail);
        list.o.notifyDataSetChanged();
        layout(list);

        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgCallType).getVisibility());
        // the unread mark is not read out as an outgoing call
        assertEquals(null, row.findViewById(R.id.imgCallType).getContentDescription());
        assertEquals("00:07", ((TextView) row.findViewById(R.id.txtDuration)).getText().toString());
    }

    @Test
    public void theListsShowThePbxsCallsAndVoicemails() {
        connectPbx();
        long now = System.currentTimeMillis() / 1000L;
        // An incoming, answered call from Ann at 2001 with a 65 s recording, read back as the
        // first history row.
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h9", now, "2001", "Ann", "8001", null,
                true, false, new PTAppProtos.PBXAudioFileProto("a9", null, 65, false)));
        ISIPCallRepositoryController.addVoiceMail(new PTAppProtos.PBXVoiceMailHistoryProto("v9", now, "2002", "Bob", true, null));
        IMActivity phone = openPhone();
        SimpleActivity page = openHistory(phone).get();
        PhonePBXHistoryListView calls = ((WebinarItemView) page.v0()).listView;
        PhonePBXVoiceMailListView mails = voicemails(phone);
        layout(calls);
        calls.getChildAt(0).findViewById(R.id.showDialog).performClick();
        // Entry 1 of the call menu has the PBX block 2001, which is checked after the PBX is
        // switched off.
        pick(calls.t, 1);
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
        layout(mails);

        assertTrue(ISIPCallRepositoryController.isBlocked("2001"));
        assertTrue(shadowOf(calls.getChildAt(0)).innerText().startsWith("Ann 2001 "));
        // 65 s is shown as minutes and seconds, 01:05.
        assertEquals("Duration 01:05", ((TextView) calls.getChildAt(0).findViewById(R.id.txtDuration)).getText().toString());
        assertTrue(shadowOf(mails.getChildAt(0)).innerText().startsWith("Bob 2002 "));
    }

    @Test
    public void blockCallerFromAVoicemailsMenuHasThePbxBlockItsNumber() {
        connectPbx();
        IMActivity phone = openPhone();
        PhonePBXVoiceMailListView list = voicemails(phone);
        VoiceMailRecord mail = new VoiceMailRecord();
        mail.voiceMailId = "v5";
        mail.fromPhoneNumber = "2005";
        // Inserted at the head, so it becomes row 0 whatever the voicemail list already holds.
        list.o.items.add(0, mail);
        list.o.notifyDataSetChanged();
        layout(list);
        list.getChildAt(0).findViewById(R.id.showDialog).performClick();
        pick(list.s, 1);
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
        assertTrue(ISIPCallRepositoryController.isBlocked("2005"));
    }

    @Test
    public void aDeletedCallOrVoicemailStaysDeletedWhenItsListOpensAgain() throws Exception {
        connectPbx();
        long now = System.currentTimeMillis() / 1000L;
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto("h7", now, "2001", "Ann", "8001", null,
                true, false, null));
        ISIPCallRepositoryController.addVoiceMail(new PTAppProtos.PBXVoiceMailHistoryProto("v7", now, "2002", "Bob", true, null));
        IMActivity phone = openPhone();
        PhonePBXHistoryListView calls = ((WebinarItemView) openHistory(phone).get().v0()).listView;
        // Counts are taken before deleting, since the PBX may hold items left by earlier tests.
        int callCount = calls.o.getCount();
        layout(calls);
        calls.getChildAt(0).findViewById(R.id.showDialog).performClick();
        // Entry 3 deletes row 0 in each list, and the idle lets the deletions finish before the
        // lists are reopened.
        pick(calls.t, 3);
        PhonePBXVoiceMailListView mails = voicemails(phone);
        int mailCount = mails.o.getCount();
        layout(mails);
        mails.getChildAt(0).findViewById(R.id.showDialog).performClick();
        pick(mails.s, 3);
        idle();

        // The reopened lists are checked, not the ones the deletions were made in, so the
        // deletions must outlast those first lists.
        calls = ((WebinarItemView) openHistory(phone).get().v0()).listView;
        mails = voicemails(phone);
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
        assertEquals(callCount - 1, calls.o.getCount());
        assertEquals(mailCount - 1, mails.o.getCount());
    }

    @Test
    public void aCallMissedWhileBusyIsReadWithoutNullAsItsCaller() throws Exception {
        connectPbx();
        CmmSIPCallItem talking = new CmmSIPCallItem(1);
        talking.callId = "busy";
        talking.peerNumber = "2003";
        // The busy call is marked in progress and its start moved 60 s earlier, so it has a length
        // when it ends.
        AppSettingsStore.getInstance().updateCallStatus(talking, AppSettingsStore.CALL_STATUS_IN_CALL);
        talking.startTime -= 60;
        // A second caller, 2009, is pushed in while the first call is still in progress. The idle
        // delivers it before the busy call ends.
        com.belrozo.videobox.ptapp.PTApp.getInstance().getSipCallAPI().pushInboundCall("2009", "push-9");
        idle();
        AppSettingsStore.getInstance().terminateCall("busy", 0);
        IMActivity phone = openPhone();
        PhonePBXHistoryListView calls = ((WebinarItemView) openHistory(phone).get().v0()).listView;
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
        layout(calls);
        // Searches for 2009's row. It must be the first row, and its name's spoken description
        // must be the in-calling text.
        int row = 0;
        while (!"2009".equals(calls.o.items.get(row).incomingNumber)) {
            row++;
        }
        assertEquals(0, row);
        assertEquals(activity.getString(R.string.zm_accessibility_sip_call_history_in_calling_62592),
                calls.getChildAt(row).findViewById(R.id.txtName).getContentDescription().toString());
    }

    @Test
    public void aCallEndedWhileTheHistoryIsOpenJoinsItAtTheTop() throws Exception {
        AppSettingsStore store = AppSettingsStore.getInstance();
        connectPbx();
        IMActivity phone = openPhone();
        ActivityController<SimpleActivity> page = openHistory(phone);
        PhonePBXHistoryListView calls = ((WebinarItemView) page.get().v0()).listView;
        int before = calls.o.getCount();
        // The same call is started and ended twice, the second time with its start moved 60 s
        // back, giving two history entries.
        CmmSIPCallItem call = new CmmSIPCallItem(3);
        call.callId = "ended";
        call.peerNumber = "2010";
        store.updateCallStatus(call, AppSettingsStore.CALL_STATUS_IN_CALL);
        store.terminateCall("ended", 0);
        call.startTime -= 60;
        store.updateCallStatus(call, AppSettingsStore.CALL_STATUS_IN_CALL);
        store.terminateCall("ended", 0);
        idle();
        // The page is taken down before the counts are read, so the entries must have reached the
        // list while it was open, with the newer one on top.
        page.pause().stop().destroy();
        store.setSipPhoneIntegration(null);
        assertEquals(before + 2, calls.o.getCount());
        assertEquals("2010", calls.o.items.get(0).outgoingNumber);
        assertTrue(calls.o.items.get(0).timestamp >= calls.o.items.get(1).timestamp);
    }

    @Test
    public void aVoicemailLeftWhileItsListsAreOpenJoinsThemAtTheTop() {
        connectPbx();
        IMActivity phone = openPhone();
        // Opens the combined calls-and-voicemails page first, so both it and the voicemail list
        // are open when the new voicemail arrives.
        shadowOf(phone).clickMenuItem(R.id.imPbxCallsAndVoicemails);
        ListCoverPage page = (ListCoverPage) nextScreen(phone, SimpleActivity.class).get().v0();
        PhonePBXVoiceMailListView mails = voicemails(phone);
        int before = mails.o.getCount();
        ISIPCallRepositoryController.addVoiceMail(new PTAppProtos.PBXVoiceMailHistoryProto("v11", System.currentTimeMillis() / 1000L,
                "2011", "Eve", true, null));
        AppSettingsStore.getInstance().setSipPhoneIntegration(null);
        // Both open views take the voicemail at the top: the voicemail list counts one more with
        // v11 first, and the combined page's second list shows it as name and number.
        assertEquals(before + 1, mails.o.getCount());
        assertEquals("v11", mails.o.items.get(0).voiceMailId);
        assertEquals("Eve 2011", page.secondaryListView.getItemAtPosition(0));
    }
}
