/*
 * Robolectric tests of a chat screen driven through the messenger from messenger(). Each test
 * seeds contacts, groups and messages, opens the conversation with open(), then works the message
 * list, text box, voice button, number menus and file pages, and asserts on adapter items, bound
 * rows or started intents. Helpers build typical messages stamped at T0 and bind single rows
 * through the adapter, so rows can be read without a layout pass; tests that need real sizes,
 * clicks on attached views or scrolling call layOut() and read the list's children. Messenger
 * events such as finished downloads or disbanded groups are pushed through ZoomMessengerUI or
 * messenger() and followed by idle(), and several tests rebuild the activity through controller to
 * check what survives a rotation.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageFileIntegrationFromView;
import com.belrozo.videobox.view.mm.MMMessageLodingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat.dialog.IMAddrBookFragment;
import app.chat.dialog.MessageListFragment;
import app.ui.dialog2.AlertDialog2;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import java.io.File;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.util.Arrays;
import android.widget.ListView;
import com.belrozo.videobox.confapp.ConfMgr;
import android.graphics.Rect;

/** A conversation's messages: kinds of rows, sending, resending, voice, downloads and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest extends ChatScreenTestBase {

    /**
     * Every message seeded here is stamped T0 or a fixed offset from it, for example T0 + 60_000
     * one minute later, so ordering and time headers come out the same on each run.
     */
    private static final long T0 = 1_700_000_000_000L;

    /** Opens the chat, its earlier messages read before. */
    private MessageListFragment open(String sessionId) throws Exception {
        // Tests that check the new-messages mark call the two-argument form with false instead.
        return open(sessionId, true);
    }

    /** A message the contact, known by name only, sent at T0. */
    private static ZoomMessage fromBuddy(String jid, String name, int kind, String body) {
        // The sender is registered first so the message resolves to a known name; passing the jid
        // as both session and sender makes it an incoming one-to-one message, unlike messages sent
        // as me@chat.
        buddy(jid, name);
        return messenger().addMessage(jid, jid, kind, body, T0);
    }

    /** The contact's evidence (4 KB, from Dropbox), its download at the state. */
    private static ZoomMessage evidenceFile(String jid, String name, int state) {
        // The row shows the integration info's file name and size, not this body; 4096 bytes is
        // what the download tests see formatted as 4 KB.
        ZoomMessage file = fromBuddy(jid, name, ZoomMessage.KIND_FILE_INTEGRATION, "证据.pdf");
        file.fileIntegrationInfo = new PTAppProtos.FileIntegrationInfo("（2024）京0105民初12345号证据.pdf", 4096, 1, "https://files.example.com/2");
        // A fresh transfer info is attached because the download tests read and set its state,
        // transferred size and speed.
        file.fileTransferInfo = new ZoomMessage.FileTransferInfo();
        // The state is the caller's: the cancel and finished tests pass 10, and the starred-file
        // test passes 12.
        file.fileTransferInfo.state = state;
        return file;
    }

    /** The chat with the contact, 40 messages long, opened. */
    private MessageListFragment openLongChat(String jid, String name) throws Exception {
        buddy(jid, name);
        // Forty messages one second apart make a list long enough that its last item is only in
        // view if the list is scrolled to its end.
        for (int i = 0; i < 40; i++) {
            messenger().addMessage(jid, jid, ZoomMessage.KIND_TEXT, "第" + i + "条", T0 + i * 1_000);
        }
        return open(jid);
    }

    /** The page the chat started last. */
    private SimpleActivity nextPage() {
        // File, group and contact pages are started inside a SimpleActivity; nextScreen() returns
        // the last one started from app, and tests reach its fragment through v0().
        return nextScreen(app, SimpleActivity.class).get();
    }

    private static void assertShowsItsEnd(MessageListFragment fragment) {
        LinearLayoutManager manager = (LinearLayoutManager) fragment.messageListView.getLayoutManager();
        // Compares the adapter's last position with the last fully laid out visible one, so the
        // list must be scrolled to its very end, not just near it.
        assertEquals(fragment.messageListView.b.getItemCount() - 1, manager.findLastVisibleItemPosition());
    }

    /** The row view the list shows at a position, bound as the list binds it. */
    private AbsMessageView row(MessageListFragment fragment, int position) {
        // A fresh holder is created and bound outside the RecyclerView, so rows far off screen can
        // be read; the view is never attached, which is why tests that need real sizes or touches
        // use layOut() and getChildAt() instead.
        MessageAdapter adapter = fragment.messageListView.b;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(fragment.messageListView, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return (AbsMessageView) holder.itemView;
    }

    @Test
    public void aConversationShowsItsMessagesByKindWithTimeHeaders() throws Exception {
        ZoomMessenger messenger = messenger();
        messenger.addBuddy("he@chat", "何律师", null, "13700000000", false);
        messenger.addMessage("he@chat", "he@chat", ZoomMessage.KIND_TEXT, "材料收到了吗？", T0);
        messenger.addMessage("he@chat", "me@chat", ZoomMessage.KIND_TEXT, "收到了", T0 + 60_000);
        // Twenty minutes after the reply, far enough that a second time header is expected before
        // this file.
        ZoomMessage file = messenger.addMessage("he@chat", "he@chat", ZoomMessage.KIND_FILE_INTEGRATION, "调解协议.pdf", T0 + 20 * 60_000);
        file.fileIntegrationInfo = new PTAppProtos.FileIntegrationInfo("调解协议.pdf", 1536, 1, "https://files.example.com/1");
        MessageListFragment fragment = open("he@chat");
        MessageAdapter adapter = fragment.messageListView.b;

        // Three messages and two time headers: 0 a header, 1 the contact's text, 2 my reply, 3 the
        // header before the file, 4 the file, each pinned by its view type.
        assertEquals(5, adapter.getItemCount());
        assertEquals(19, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(19, adapter.getItemViewType(3));
        assertEquals(46, adapter.getItemViewType(4));
        // A time header tells when its messages were sent: on an earlier day, the date and time.
        assertEquals(DateUtils.formatDateTime(chat, T0 + 20 * 60_000, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME), row(fragment, 3).textView.getText().toString());
        // The incoming text row is identified by its view tag as well as its view type.
        assertEquals("textFrom", row(fragment, 1).getTag());
        assertEquals("收到了", row(fragment, 2).textView.getText().toString());

        MMMessageFileIntegrationFromView fileRow = (MMMessageFileIntegrationFromView) row(fragment, 4);
        assertEquals("调解协议.pdf", fileRow.fileName.getText().toString());
        // 1536 bytes is formatted as 1.5 KB, followed by the file's source.
        assertEquals("1.5 KB from Dropbox", fileRow.fileSize.getText().toString());
        assertEquals(View.GONE, fileRow.titleLayout.getVisibility());
        // A tap on the panel starts an activity on the file's link rather than downloading it.
        fileRow.messagePanel.performClick();
        assertEquals("https://files.example.com/1", shadowOf(app).getNextStartedActivity().getDataString());

        // A type-42 entry dated one millisecond before the first message is inserted by timestamp;
        // the test expects it at position 1 and expects its holder to be built as an
        // MMMessageLodingView.
        ChatMessage loading = new ChatMessage();
        loading.messageId = "loading";
        loading.type = 42;
        loading.timestamp = T0 - 1;
        adapter.insertSorted(loading);
        adapter.notifyDataSetChanged();
        assertTrue(adapter.onCreateViewHolder(fragment.messageListView, adapter.getItemViewType(1)).itemView instanceof MMMessageLodingView);
    }

    @Test
    public void aMessageArrivingWhileTheChatIsOpenIsListed() throws Exception {
        fromBuddy("song@chat", "宋律师", ZoomMessage.KIND_TEXT, "材料收到了吗？");
        MessageListFragment fragment = open("song@chat");
        // Seeded with a single message, so the count taken here is the baseline the arrival is
        // measured against.
        int before = fragment.messageListView.b.getItemCount();

        // One minute after the previous message, which adds no new time header, so the count rises
        // by exactly one and the new item sits at the old count.
        ZoomMessage arrived = messenger().addMessage("song@chat", "song@chat", ZoomMessage.KIND_TEXT, "下午三点调解", T0 + 60_000);
        assertEquals(before + 1, fragment.messageListView.b.getItemCount());
        assertEquals(arrived.getMessageID(), fragment.messageListView.b.getItem(before).messageId);
    }

    @Test
    public void aSentTextThatFailedIsSentAgainFromItsStatusIcon() throws Exception {
        fromBuddy("lv@chat", "吕律师", ZoomMessage.KIND_TEXT, "您好");
        MessageListFragment fragment = open("lv@chat");
        // With the connection marked bad, the send is expected to leave the message at state 5
        // with the status icon q shown.
        messenger().setConnectionGood(false);
        fragment.inputEdit.setText("明天上午开庭");
        fragment.sendButton.performClick();
        MessageAdapter adapter = fragment.messageListView.b;
        // A sent text is appended, so it is the last adapter item.
        int last = adapter.getItemCount() - 1;
        ChatMessage sent = adapter.getItem(last);
        assertEquals(1, sent.type);
        assertEquals(5, sent.state);
        // The text box is cleared even though the send failed.
        assertEquals("", fragment.inputEdit.getText().toString());
        AbsMessageView view = row(fragment, last);
        assertEquals(View.VISIBLE, view.q.getVisibility());

        messenger().setConnectionGood(true);
        // Tapping q asks for confirmation before resending; the dialog's message must be the
        // resend question and visible.
        view.q.performClick();
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.zm_mm_msg_resend_message_confirm), confirm.messageText.getText().toString());
        assertEquals(View.VISIBLE, confirm.messageText.getVisibility());
        confirm.positiveButton.performClick();
        idle();
        // The message is looked up again by its id, and after the confirmed resend it must be at
        // state 2.
        assertEquals(2, adapter.findItemById(sent.messageId).state);
    }

    @Test
    public void aHeldVoiceButtonRecordsAndSendsOnlyALongEnoughMessage() throws Exception {
        buddy("zhang@chat", "张律师");
        MessageListFragment fragment = open("zhang@chat");
        int before = fragment.messageListView.b.getItemCount();
        // The first press asks for RECORD_AUDIO, and the recorder and the stub view only appear
        // after 300 ms have passed.
        press(fragment, MotionEvent.ACTION_DOWN);
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        idleFor(Duration.ofMillis(300));
        assertNotNull(fragment.voiceRecorder);
        assertEquals(View.VISIBLE, fragment.stubView.getVisibility());
        // Releasing at once hides the stub and adds no message, so a recording this short is
        // dropped.
        press(fragment, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, fragment.stubView.getVisibility());
        assertEquals(before, fragment.messageListView.b.getItemCount());

        press(fragment, MotionEvent.ACTION_DOWN);
        idleFor(Duration.ofMillis(300));
        // The second press is held about 1.8 seconds in all, by sleeping and then idling, which is
        // long enough for the recording to be kept.
        SystemClock.sleep(1500);
        idleFor(Duration.ofMillis(1500));
        press(fragment, MotionEvent.ACTION_UP);
        MessageAdapter adapter = fragment.messageListView.b;
        ChatMessage voice = adapter.getItem(adapter.getItemCount() - 1);
        assertEquals(3, voice.type);
        // The kept recording is the last item, of type 3, and its local path must name a real
        // file.
        assertTrue(new File(voice.localFilePath).isFile());
    }

    @Test
    public void aVoiceButtonPressedTwiceQuicklyRecordsOnlyOnce() throws Exception {
        buddy("hu@chat", "胡律师");
        MessageListFragment fragment = open("hu@chat");
        int before = fragment.messageListView.b.getItemCount();
        // Down, up, then down again in quick succession; the second press must not leave a second
        // recorder running from the first.
        press(fragment, MotionEvent.ACTION_DOWN);
        press(fragment, MotionEvent.ACTION_UP);
        press(fragment, MotionEvent.ACTION_DOWN);
        // Sixty-one seconds pass with the button still down, long enough for a recording to end on
        // its own.
        idleFor(Duration.ofSeconds(61));

        // One voice message (with its time header), not a second one from a recorder left running.
        assertEquals(before + 2, fragment.messageListView.b.getItemCount());
        press(fragment, MotionEvent.ACTION_UP);
    }

    @Test
    public void aVoiceMessageRecordedOfflineFailsAndIsSentAgainFromItsStatusIcon() throws Exception {
        buddy("xu@chat", "许律师");
        MessageListFragment fragment = open("xu@chat");
        // Offline, a recording held 61 seconds still becomes a row, which must show its status
        // icon q.
        messenger().setConnectionGood(false);
        press(fragment, MotionEvent.ACTION_DOWN);
        idleFor(Duration.ofSeconds(61));
        press(fragment, MotionEvent.ACTION_UP);
        MessageAdapter adapter = fragment.messageListView.b;
        int last = adapter.getItemCount() - 1;
        AbsMessageView view = row(fragment, last);
        assertEquals(View.VISIBLE, view.q.getVisibility());

        messenger().setConnectionGood(true);
        view.q.performClick();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idle();
        // The last item is read again after the confirmed resend, and its state must be 2.
        assertEquals(2, adapter.findItemById(adapter.getItem(last).messageId).state);
    }

    @Test
    public void aChatClosedJustAfterTheVoiceButtonWasPressedStartsNoRecording() throws Exception {
        // The press is made and the group disbanded within the 300 ms before recording starts.
        messenger().addGroup("yan@conference", "严案组");
        MessageListFragment fragment = open("yan@conference");
        press(fragment, MotionEvent.ACTION_DOWN);
        messenger().disbandGroup("yan@conference");
        idle();
        assertTrue(chat.isFinishing());
        // The activity is taken through pause, stop and destroy before the 300 ms pass, so the
        // delayed start finds the screen gone, and no recorder may exist afterwards.
        controller.pause().stop().destroy();
        controller = null;
        idleFor(Duration.ofMillis(300));
        assertNull(fragment.voiceRecorder);
    }

    private static void press(MessageListFragment fragment, int action) {
        // A bare touch at (0, 0) with the given action; it is recycled right after dispatch, so
        // nothing may hold on to it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        fragment.voiceButton.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aReceivedVoiceMessageIsDownloadedBehindAWaitingDialog() throws Exception {
        ZoomMessage voice = fromBuddy("cao@chat", "曹律师", ZoomMessage.KIND_AUDIO, "语音");
        MessageListFragment fragment = open("cao@chat");
        MessageAdapter adapter = fragment.messageListView.b;
        // Row 1 is the audio message, since row 0 is its time header.
        AbsMessageView view = row(fragment, 1);
        view.performClick();
        ProgressDialog waiting = fragment.waitingDialog;
        assertTrue(waiting.isShowing());
        // The click shows waitingDialog, remembers which message it waits for and flags that item
        // as downloading.
        assertEquals(voice.getMessageID(), fragment.waitingMessageId);
        assertTrue(adapter.findItemById(voice.getMessageID()).isDownloading);
        // The finished download closes it.
        ZoomMessengerUI.getInstance().notifyFileDownloaded("cao@chat", voice.getMessageID(), 0, false);
        idle();
        assertFalse(waiting.isShowing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancellingADownloadRedrawsItsRowOnScreen() throws Exception {
        // 1024 of 4096 bytes at 2048 bytes per second formats as 1 of 4 KB (2 KB/s); xxhdpi and
        // native graphics give the cancel button a real measured width.
        ZoomMessage file = evidenceFile("jin@chat", "金律师", 10);
        file.fileTransferInfo.transferredSize = 1024;
        file.fileTransferInfo.bitsPerSecond = 2048;
        MessageListFragment fragment = open("jin@chat");
        RecyclerView list = fragment.messageListView;
        layOut(list);
        // Child 1 is the file row laid out on screen, after its time header.
        MMMessageFileIntegrationFromView shown = (MMMessageFileIntegrationFromView) list.getChildAt(1);
        assertEquals("1 of 4 KB (2 KB/s)", shown.fileSize.getText().toString());
        assertTrue(shown.cancelButton.getWidth() > 0);

        shown.cancelButton.performClick();
        idle();
        layOut(list);
        // The row is read from the list again after another layOut, so the on-screen view must be
        // redrawn, not just the item; the speed is dropped once the download is cancelled.
        assertEquals("1 of 4 KB", ((MMMessageFileIntegrationFromView) list.getChildAt(1)).fileSize.getText().toString());
    }

    @Test
    public void aFinishedDownloadShowsItsRowDone() throws Exception {
        ZoomMessage file = evidenceFile("bai@chat", "白律师", 10);
        MessageListFragment fragment = open("bai@chat");
        RecyclerView list = fragment.messageListView;
        layOut(list);

        // A real temporary file is made the message's local copy, and state 13 is set before the
        // notice, so the row can show the file as done.
        File saved = File.createTempFile("evidence", ".pdf");
        file.localFilePath = saved.getPath();
        file.fileTransferInfo.state = 13;
        ZoomMessengerUI.getInstance().notifyFileDownloaded("bai@chat", file.getMessageID(), 0, false);
        idle();
        layOut(list);
        // After relayout, the on-screen row must show a status image.
        assertNotNull(((MMMessageFileIntegrationFromView) list.getChildAt(1)).fileStatusImage.getDrawable());
    }

    @Test
    public void aFileWhoseDownloadFailedCanBeDownloadedAgain() throws Exception {
        ZoomMessage file = fromBuddy("cao@chat", "曹律师", ZoomMessage.KIND_FILE, "起诉书.docx");
        MessageListFragment fragment = open("cao@chat");
        MessageAdapter adapter = fragment.messageListView.b;
        // Opening the file starts a file page, whose MessageFileFragment is reached through v0().
        adapter.openMessageFile(adapter.findItemById(file.getMessageID()));
        SimpleActivity page = nextPage();
        MessageFileFragment fileView = (MessageFileFragment) page.v0();
        fileView.downloadButton.performClick();
        // Starting the download disables the button while it runs.
        assertFalse(fileView.downloadButton.isEnabled());
        // Opened again (or turned) while it downloads: no second download is offered.
        adapter.openMessageFile(adapter.findItemById(file.getMessageID()));
        // A second page for the same message must open with the button already disabled, because
        // the first download is still running.
        assertFalse(((MessageFileFragment) nextPage().v0()).downloadButton.isEnabled());
        // Its row in the chat (made again) shows Cancel, which stops it: the page offers it again.
        controller.recreate();
        MessageAdapter shown = controller.get().v0().messageListView.b;
        View cancel = row(controller.get().v0(), 1).findViewById(R.id.btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // After Cancel, a page opened again must offer the download.
        shown.openMessageFile(shown.findItemById(file.getMessageID()));
        assertTrue(((MessageFileFragment) nextPage().v0()).downloadButton.isEnabled());
        // A notice for this message with 5 as the result must re-enable the button on the first
        // page too.
        ZoomMessengerUI.getInstance().notifyFileDownloaded("cao@chat", file.getMessageID(), 5, false);
        idle();
        assertTrue(fileView.downloadButton.isEnabled());
    }

    @Test
    public void aFileWhoseDownloadedCopyWasDeletedCanBeDownloadedAgain() throws Exception {
        ZoomMessage file = fromBuddy("yao@chat", "姚律师", ZoomMessage.KIND_FILE, "调解书.pdf");
        File copy = File.createTempFile("mediation", ".pdf");
        // The local path names a file that is then deleted, so the message looks downloaded but
        // has no copy, and the page must still offer the download.
        file.localFilePath = copy.getPath();
        copy.delete();
        MessageListFragment fragment = open("yao@chat");
        MessageAdapter adapter = fragment.messageListView.b;
        adapter.openMessageFile(adapter.findItemById(file.getMessageID()));
        SimpleActivity page = nextPage();
        assertTrue(((MessageFileFragment) page.v0()).downloadButton.isEnabled());
    }

    @Test
    public void aFilesPageOverAGroupChatClosesWhenTheGroupIsDisbanded() throws Exception {
        buddy("lu@chat", "陆律师");
        messenger().addGroup("lu@conference", "陆案组");
        // The file is in the group's session but sent by a member, so it is opened from the group
        // chat.
        ZoomMessage file = messenger().addMessage("lu@conference", "lu@chat", ZoomMessage.KIND_FILE, "调解书.pdf", T0);
        MessageAdapter adapter = open("lu@conference").messageListView.b;
        adapter.openMessageFile(adapter.findItemById(file.getMessageID()));
        SimpleActivity page = nextPage();
        messenger().disbandGroup("lu@conference");
        idle();
        // Disbanding the group must finish the file page opened over it, not only the chat.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStarredPausedFileAndAFailedMessageShowTheirOwnMarks() throws Exception {
        // A file at state 12 is starred, and my text one second later is set to state 5, so it
        // lands at row 2 with no time header between.
        ZoomMessage file = evidenceFile("qin@chat", "秦律师", 12);
        messenger().starMessage("qin@chat", file.getMessageID(), true);
        messenger().addMessage("qin@chat", "me@chat", ZoomMessage.KIND_TEXT, "未发出", T0 + 1_000).state = 5;
        MessageListFragment fragment = open("qin@chat");

        // The star is told apart from the paused download's badge beside it.
        MMMessageFileIntegrationFromView fileRow = (MMMessageFileIntegrationFromView) row(fragment, 1);
        assertEquals(View.VISIBLE, fileRow.starView.getVisibility());
        // Both marks are GradientDrawables, and their colours must differ so the star cannot be
        // mistaken for the file's status badge.
        assertNotEquals(((GradientDrawable) fileRow.fileStatusImage.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) fileRow.starView.getDrawable()).getColor().getDefaultColor());
        // The failed message shows the icon that is tapped to send it again.
        ImageView failedIcon = row(fragment, 2).findViewById(R.id.imgStatus);
        assertEquals(View.VISIBLE, failedIcon.getVisibility());
        assertNotNull(failedIcon.getDrawable());
    }

    @Test
    public void aFileISharedShowsOneBubble() throws Exception {
        buddy("fan@chat", "范律师");
        // The sender is me@chat, so this is an outgoing file row.
        ZoomMessage file = messenger().addMessage("fan@chat", "me@chat", ZoomMessage.KIND_FILE_INTEGRATION, "笔录.pdf", T0);
        file.fileIntegrationInfo = new PTAppProtos.FileIntegrationInfo("笔录.pdf", 2048, 1, "https://files.example.com/3");
        AbsMessageView row = row(open("fan@chat"), 1);

        // Its own layout only: no second, empty copy of the incoming layout under the bubble.
        assertEquals("fileIntegrationTo", row.getTag());
        // The outgoing row must hold one child, its own layout, tagged fileIntegrationTo.
        assertEquals(1, row.getChildCount());
    }

    @Test
    public void theSendersAvatarOpensTheirContactPage() throws Exception {
        messenger().addBuddy("ma@chat", "马律师", null, "13600000000", false);
        messenger().addMessage("ma@chat", "ma@chat", ZoomMessage.KIND_TEXT, "在吗", T0);
        MessageListFragment fragment = open("ma@chat");
        // Row 1 is the contact's message; a tap on its avatar starts the contact's details.
        row(fragment, 1).findViewById(R.id.avatarView).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        // The started intent is used to build the details activity, so the page is checked as the
        // chat would open it.
        AddrBookItemDetailsActivity page = Robolectric.buildActivity(AddrBookItemDetailsActivity.class, details).setup().get();
        IMAddrBookFragment contact = fragmentOf(page, IMAddrBookFragment.class);
        assertEquals("ma@chat", contact.contactItem.h);
        // The phone number given to addBuddy must show on the contact page.
        assertEquals("13600000000", contact.phoneText.getText().toString());
        // Removed there, the chat with them closes (its messages went with the conversation).
        new app.chat.dialog.RemoveContactConfirmListener(contact).onClick(null, 0);
        idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aGroupChatClosesWhenTheGroupIsDisbanded() throws Exception {
        buddy("du@chat", "杜律师");
        messenger().addGroup("du@conference", "杜案组");
        messenger().addMessage("du@conference", "du@chat", ZoomMessage.KIND_TEXT, "开会", T0);
        MessageListFragment fragment = open("du@conference");
        // A session opened on a conference jid is treated as a group chat.
        assertTrue(fragment.isGroupSession);
        messenger().disbandGroup("du@conference");
        idle();
        assertTrue(chat.isFinishing());
        // Disbanded while away, then a turn: the chat made again closes too.
        messenger().addGroup("du2@conference", "杜案二组");
        open("du2@conference");
        // The screen is paused and stopped, the group disbanded while stopped, and the rebuilt
        // activity must finish itself.
        controller.pause().stop();
        messenger().disbandGroup("du2@conference");
        controller.recreate();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSendersFollowingMessageInAGroupDoesNotRepeatTheirName() throws Exception {
        buddy("qi@chat", "齐律师");
        messenger().addGroup("qi@conference", "齐案组");
        messenger().addMessage("qi@conference", "qi@chat", ZoomMessage.KIND_TEXT, "第一条", T0);
        // Same sender one second apart: row 1 must show the name and row 2 hide it.
        messenger().addMessage("qi@conference", "qi@chat", ZoomMessage.KIND_TEXT, "第二条", T0 + 1000);
        MessageListFragment fragment = open("qi@conference");
        assertEquals(View.VISIBLE, row(fragment, 1).findViewById(R.id.txtScreenName).getVisibility());
        assertEquals(View.GONE, row(fragment, 2).findViewById(R.id.txtScreenName).getVisibility());
    }

    @Test
    public void aLongPressOnAGroupMembersPictureMentionsThemInTheTextBox() throws Exception {
        buddy("zou@chat", "邹律师");
        messenger().addGroup("zou@conference", "邹案组");
        messenger().addMessage("zou@conference", "zou@chat", ZoomMessage.KIND_TEXT, "请补充材料", T0);
        MessageListFragment fragment = open("zou@conference");
        // performLongClick returns true only when the long press was handled; it must put an @
        // mention with a trailing space into the text box.
        assertTrue(row(fragment, 1).findViewById(R.id.avatarView).performLongClick());
        assertEquals("@邹律师 ", fragment.inputEdit.getText().toString());
    }

    @Test
    public void aGroupMemberKnownOnlyByEmailShowsTheirEmailOnTheirMessage() throws Exception {
        // An empty name and no phone leave the email as the only way to name this member, and the
        // message must show it.
        messenger().addBuddy("an@chat", "", "an@example.com", null, false);
        messenger().addGroup("an@conference", "安案组");
        messenger().addMessage("an@conference", "an@chat", ZoomMessage.KIND_TEXT, "您好", T0);
        MessageListFragment fragment = open("an@conference");
        assertEquals("an@example.com", ((TextView) row(fragment, 1).findViewById(R.id.txtScreenName)).getText().toString());
    }

    @Test
    public void aGroupMembersMessageShowsUnderTheirNameAsLoadedOrRenamedNotTheirJid() throws Exception {
        messenger().addGroup("mo@conference", "莫案组");
        // The message is added before its sender is known, so the name must come from the contact
        // registered afterwards, not the jid.
        messenger().addMessage("mo@conference", "mo@chat", ZoomMessage.KIND_TEXT, "材料已交", T0);
        buddy("mo@chat", "莫律师");
        MessageListFragment fragment = open("mo@conference");
        assertEquals("莫律师", ((TextView) row(fragment, 1).findViewById(R.id.txtScreenName)).getText().toString());
        // Renaming the contact, then idle(), must change the name a freshly bound row shows.
        buddy("mo@chat", "莫主任");
        idle();
        assertEquals("莫主任", ((TextView) row(fragment, 1).findViewById(R.id.txtScreenName)).getText().toString());
    }

    @Test
    public void aGroupChatsInfoPageShowsTheGroupsNameAndSize() throws Exception {
        // A member count of 3 formats as the name followed by (3 members).
        messenger().addGroup("lin@conference", "林案组").buddyCount = 3;
        open("lin@conference").infoButton.performClick();
        TextView name = ((app.chat.dialog.GroupActionFragment) nextPage().v0()).nameText;
        assertEquals("林案组 (3 members)", name.getText().toString());
        // Another group given a member leaves this group's page as it was.
        messenger().addGroup("wei@conference", "魏案组");
        // Adding a member to another group must not change this group's page.
        messenger().addBuddyToGroup("wei@conference", Arrays.asList(buddy("wei@chat", "魏律师").getJid()));
        idle();
        assertEquals("林案组 (3 members)", name.getText().toString());
    }

    @Test
    public void aSlashShowsTheConversationsCommandsOnlyWhenItHasSome() throws Exception {
        buddy("gu@chat", "顾律师");
        buddy("ye@chat", "叶律师");
        // Only this contact has commands; the other contact is used at the end to check that none
        // are offered there.
        messenger().setSlashCommands("gu@chat", Arrays.asList("/案件", "/日程"));
        MessageListFragment fragment = open("gu@chat");
        fragment.inputEdit.setText("/");
        assertTrue(fragment.commandPopup.isShowing());
        // A lone slash opens the popup with both commands listed.
        assertEquals(2, fragment.commandPopup.listView.getCount());
        // Above the text box, not over Send.
        assertEquals(fragment.inputEdit.getTop(), ((android.view.WindowManager.LayoutParams) fragment.commandPopup.getContentView().getRootView().getLayoutParams()).y + fragment.commandPopup.getHeight());
        // The popup's window y plus its height must equal the text box's top, so it ends exactly
        // above the input; its background must be white.
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) fragment.commandPopup.getBackground()).getColor());
        // Turned, it shows again in the screen's window (a phone refuses one with none).
        chat = controller.recreate().get();
        idle();
        fragment = chat.v0();
        assertNotNull(((android.view.WindowManager.LayoutParams) fragment.commandPopup.getContentView().getRootView().getLayoutParams()).token);
        // Typed text beyond the bare slash must close the popup and clear the field to null.
        fragment.inputEdit.setText("/案");
        assertNull(fragment.commandPopup);
        controller.pause().stop().destroy();

        MessageListFragment other = open("ye@chat");
        other.inputEdit.setText("/");
        // A conversation with no commands opens no popup at all.
        assertNull(other.commandPopup);
    }

    @Test
    public void aPickedSlashCommandGoesIntoTheTextBox() throws Exception {
        buddy("he@chat", "贺律师");
        messenger().setSlashCommands("he@chat", Arrays.asList("/案件", "/日程"));
        MessageListFragment fragment = open("he@chat");
        fragment.inputEdit.setText("/");
        ListView commands = fragment.commandPopup.listView;
        // Picking item 1 must put that command, with a trailing space, into the text box and close
        // the popup.
        commands.performItemClick(null, 1, 1);
        assertEquals("/日程 ", fragment.inputEdit.getText().toString());
        assertNull(fragment.commandPopup);
    }

    @Test
    public void aFinishedDownloadInTheConversationRedrawsItsMessages() throws Exception {
        buddy("qi@chat", "齐律师");
        MessageListFragment fragment = open("qi@chat");
        int[] redraws = {0};
        // The observer counts full data-change notices so the test can tell which download notices
        // redraw this chat.
        fragment.messageListView.b.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        // A notice for another session must not redraw this list, while one for this session must
        // redraw it once, whether or not message m1 exists.
        ZoomMessengerUI.getInstance().notifyFileDownloaded("other@chat", "m1", 0, false);
        idle();
        assertEquals(0, redraws[0]);
        ZoomMessengerUI.getInstance().notifyFileDownloaded("qi@chat", "m1", 0, false);
        idle();
        assertEquals(1, redraws[0]);
    }

    /** The menu of the number linked in the chat's first message (Copy, Join meeting, Call), opened by a tap on the number. */
    private ListView numbersMenu(String sessionId, String number) throws Exception {
        TextView text = row(open(sessionId), 1).textView;
        // The first message's text must carry clickable spans, and the first span must cover
        // exactly the given number.
        android.text.Spanned body = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] spans = body.getSpans(0, body.length(), android.text.style.ClickableSpan.class);
        assertEquals(number, body.subSequence(body.getSpanStart(spans[0]), body.getSpanEnd(spans[0])).toString());
        // Clicking the span opens a list menu, which latestList() returns.
        spans[0].onClick(text);
        return latestList();
    }

    @Test
    public void aMeetingNumberInAMessageOpensItsMenuAndIsCopied() throws Exception {
        fromBuddy("yu@chat", "余律师", ZoomMessage.KIND_TEXT, "会议号 987654321 十点开始");
        ListView list = numbersMenu("yu@chat", "987654321");
        // Item 1 must be Join meeting, and item 0 copies the number to the clipboard.
        assertEquals(chat.getString(R.string.zm_btn_join_meeting), list.getItemAtPosition(1).toString());
        list.performItemClick(null, 0, 0);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("987654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callInANumbersMenuDialsTheNumber() throws Exception {
        fromBuddy("ge@chat", "葛律师", ZoomMessage.KIND_TEXT, "请拨打13800000000");
        ListView list = numbersMenu("ge@chat", "13800000000");
        // Item 2 must be Call, and picking it must start a dial intent on a tel: URI for the
        // number.
        assertEquals(chat.getString(R.string.zm_btn_call), list.getItemAtPosition(2).toString());
        list.performItemClick(null, 2, 2);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial == null ? null : dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void joinInTheNumbersMenuOfTheMeetingInProgressBringsItBack() throws Exception {
        fromBuddy("lv@chat", "吕律师", ZoomMessage.KIND_TEXT, "请入会 987654322");
        // A conference with the same number is started first, so Join must bring the meeting
        // screen back; the finally block leaves it so later tests do not start inside a meeting.
        ConfMgr.getInstance().startConference(987654322L, "本人", false);
        try {
            numbersMenu("lv@chat", "987654322").performItemClick(null, 1, 1);
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(com.belrozo.videobox.ConfActivityNormal.class.getName(), shown == null ? null : shown.getComponent().getClassName());
        } finally {
            ConfMgr.getInstance().leaveConference();
        }
    }

    @Test
    public void aChatOpenedWithUnreadMessagesMarksWhereTheyBegin() throws Exception {
        ZoomMessage read = fromBuddy("tan@chat", "谭律师", ZoomMessage.KIND_TEXT, "早");
        read.unread = false;
        // The first message is read and the second unread, and the chat is opened with false so
        // the mark is computed.
        messenger().addMessage("tan@chat", "tan@chat", ZoomMessage.KIND_TEXT, "材料已寄出", T0 + 60_000).unread = true;
        MessageListFragment fragment = open("tan@chat", false);
        MessageAdapter adapter = fragment.messageListView.b;
        int mark = adapter.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID");
        // The mark must sit directly after the last read message and carry the new-messages label.
        assertEquals(adapter.findIndexInVisibleItems(read.getMessageID()) + 1, mark);
        assertEquals(chat.getString(R.string.zm_lbl_new_messages_w12), row(fragment, mark).textView.getText().toString());
        // Made again (a turn of the phone), the chat keeps the mark where it was.
        assertEquals(mark, controller.recreate().get().v0().messageListView.b.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID"));
    }

    @Test
    public void messagesThatCameWhileTheChatWasClosedOpenUnderTheNewMessagesLine() throws Exception {
        buddy("fu@chat", "傅律师");
        ZoomMessage mine = messenger().addMessage("fu@chat", "me@chat", ZoomMessage.KIND_TEXT, "请回电", T0);
        messenger().addMessage("fu@chat", "fu@chat", ZoomMessage.KIND_TEXT, "已回电", T0 + 60_000);
        MessageAdapter adapter = open("fu@chat", false).messageListView.b;
        // The contact's reply came after my own message, so the mark must follow my message.
        assertEquals(adapter.findIndexInVisibleItems(mine.getMessageID()) + 1, adapter.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID"));
        // Nor counted unread in the SDK's chats, nor one read as it came.
        assertEquals(0, PTApp.getInstance().getIMHelper().getSessionBySessionName("fu@chat").getUnreadMessageCount());
        // One read as it came, in the open chat, is not new when the chat opens again.
        messenger().addMessage("fu@chat", "fu@chat", ZoomMessage.KIND_TEXT, "明天见", T0 + 120_000);
        idle();
        assertEquals(0, PTApp.getInstance().getIMHelper().getSessionBySessionName("fu@chat").getUnreadMessageCount());
        // The SDK session's unread count must stay 0, and reopening the chat must find no mark,
        // with -1 as the index.
        assertEquals(-1, open("fu@chat", false).messageListView.b.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID"));
    }

    @Test
    public void aSentTextInALongChatIsScrolledIntoView() throws Exception {
        MessageListFragment fragment = openLongChat("wen@chat", "温律师");
        fragment.inputEdit.setText("收到");
        fragment.sendButton.performClick();
        idle();
        // After a send in a forty-message chat, the list must be scrolled to its last item.
        assertShowsItsEnd(fragment);
    }

    @Test
    public void aVoiceMessageSentInALongChatIsScrolledIntoView() throws Exception {
        MessageListFragment fragment = openLongChat("wei@chat", "魏律师");
        press(fragment, MotionEvent.ACTION_DOWN);
        idleFor(Duration.ofMillis(300));
        // The press is held about 1.8 seconds, as in the recording test, so the voice message is
        // kept and then must be scrolled into view.
        SystemClock.sleep(1500);
        idleFor(Duration.ofMillis(1500));
        press(fragment, MotionEvent.ACTION_UP);
        idle();
        assertShowsItsEnd(fragment);
    }

    @Test
    public void aMessageArrivingWhileAVoiceMessageIsRecordedInALongChatComesIntoSight() throws Exception {
        MessageListFragment fragment = openLongChat("jin@chat", "金律师");
        // The chat must open at its end, so the later check tests that it stays there.
        assertShowsItsEnd(fragment);
        press(fragment, MotionEvent.ACTION_DOWN);
        idleFor(Duration.ofMillis(300));
        // Forty-one seconds after T0, after the last seeded message; it arrives while the button
        // is held and must still be scrolled into view.
        messenger().addMessage("jin@chat", "jin@chat", ZoomMessage.KIND_TEXT, "新的", T0 + 41_000);
        idle();
        assertShowsItsEnd(fragment);
    }

    @Test
    public void aDraftIsKeptWhenTheChatIsMadeAgain() throws Exception {
        buddy("xie@chat", "谢律师");
        open("xie@chat").inputEdit.setText("明天九点见");
        controller.recreate();
        // The text typed before the rebuild must be in the new text box.
        assertEquals("明天九点见", controller.get().v0().inputEdit.getText().toString());
    }

    @Test
    public void aFileNamedWithAPhoneNumberOpensWhenItsNameIsTapped() throws Exception {
        // The file name holds an eleven-digit number, which must not take the tap away from the
        // file.
        fromBuddy("pei@chat", "裴律师", ZoomMessage.KIND_FILE, "王芳13700000001身份证.pdf");
        RecyclerView list = open("pei@chat").messageListView;
        layOut(list);
        AbsMessageView row = (AbsMessageView) list.getChildAt(1);
        // The laid-out row must span the list's full width.
        assertEquals(list.getWidth(), row.getWidth());
        // A tap on the file's name, as on its other parts, opens the file.
        float x = row.textView.getLeft() + 1, y = row.textView.getTop() + 1;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The file page is started with the MessageFileFragment class name in the fragmentClass
        // extra.
        assertEquals(MessageFileFragment.class.getName(), opened == null ? null : opened.getStringExtra("fragmentClass"));
    }

    @Test
    public void aFileOfMineStillBeingSentDoesNotOpenButOneSentDoes() throws Exception {
        buddy("gu@chat", "顾律师");
        // My first file is set to state 1, which the test treats as still being sent, and my
        // second keeps its default state.
        messenger().addMessage("gu@chat", "me@chat", ZoomMessage.KIND_FILE, "调解书.pdf", T0).state = 1;
        messenger().addMessage("gu@chat", "me@chat", ZoomMessage.KIND_FILE, "证据.pdf", T0 + 1000);
        RecyclerView list = open("gu@chat").messageListView;
        layOut(list);
        list.getChildAt(1).performClick();
        // A tap on the first file must start nothing, while a tap on the second must open the file
        // page.
        assertNull(shadowOf(app).getNextStartedActivity());
        list.getChildAt(2).performClick();
        assertEquals(MessageFileFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("fragmentClass"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onATurnedPhoneALongMessageLeavesSendAndTalkInSight() throws Exception {
        buddy("long-wang@chat", "王律师");
        MessageListFragment fragment = open("long-wang@chat", true);
        // Twenty copies of one sentence, built by filling twenty NUL characters with it, make a
        // text far longer than a landscape text box.
        fragment.inputEdit.setText(new String(new char[20]).replace("\0", "根据合同第九条，双方应当履行调解协议。"));
        idleFor(Duration.ofMillis(300));
        Rect seen = new Rect();
        // The voice button must be fully on screen: its visible height must equal its whole
        // height, and that height must be more than zero.
        assertTrue(fragment.voiceButton.getGlobalVisibleRect(seen) && seen.height() == fragment.voiceButton.getHeight() && seen.height() > 0);
    }
}
