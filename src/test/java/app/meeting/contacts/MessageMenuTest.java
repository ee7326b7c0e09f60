/*
 * Covers the menu that a long press opens on a chat message, going through the ChatScreenTestBase
 * helpers. Each test puts contacts and messages into the messenger, opens the session's
 * MessageListFragment, and uses pick, which finds the message's row and chooses a menu row by its
 * label. Results are read from the clipboard, the messenger's sessions and messages, the list's
 * items, dialogs and toasts. Pages that the chat starts for a result, such as the editor and the
 * share picker, are built from the started intent by resultPage, and their results are handed back
 * with receiveResult. Several tests turn the connection off first and check that the action is
 * refused or shown as failed.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageFileIntegrationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.dialog.AnimatedPanelHolder;
import app.chat.dialog.MessageListFragment;
import app.meeting.core.chat.ShareMessageFragment;
import app.meeting.core.message.MessageExtras;
import app.meeting.core.message.MessageHeader;
import app.meeting.core.message.MessageItem;
import app.ui.dialog2.AlertDialog2;
import java.io.File;
import org.robolectric.annotation.GraphicsMode;
import java.time.Duration;
import android.graphics.Rect;

/** A message's menu, opened by a long press on its row: copy, take back, send again, delete, unread, star, share, edit. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest extends ChatScreenTestBase {

    private MessageListFragment open(String sessionId) throws Exception {
        // Passes false as the second argument, while
        // aMessageIsNotMarkedUnreadOfflineAndTheNetworkIsSaidToBeDown calls the two-argument form
        // with true.
        return open(sessionId, false);
    }

    /** The page the chat started last for a result. */
    private ActivityController<SimpleActivity> resultPage() {
        // Builds and sets up the activity from the chat's last started-for-result intent.
        // Robolectric hands out each such intent only once, so a second call needs a new start.
        return Robolectric.buildActivity(SimpleActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup();
    }

    /** The share page the chat started last, the chat with the session picked on it. */
    private SimpleActivity shareTo(String sessionId) {
        SimpleActivity sharePage = resultPage().get();
        ShareMessageFragment picker = (ShareMessageFragment) sharePage.v0();
        // The share list's position is the session's index in sessionIds, so the session has to be
        // there. A missing one gives -1.
        picker.listView.performItemClick(null, picker.sessionIds.indexOf(sessionId), 0);
        return sharePage;
    }

    /** Long-presses the row of the message and picks the menu row with the label; the row. */
    private AbsMessageView pick(MessageListFragment fragment, String messageId, int labelRes) {
        // Rows only exist once laid out, so the search must follow layOut.
        layOut(fragment.messageListView);
        AbsMessageView row = null;
        // Only children on screen are searched. The message must be visible, or row stays null and
        // the long click throws.
        for (int i = 0; i < fragment.messageListView.getChildCount(); i++) {
            AbsMessageView child = (AbsMessageView) fragment.messageListView.getChildAt(i);
            if (child.o != null && messageId.equals(child.o.messageId)) {
                row = child;
            }
        }
        // The long click must be handled, which means the menu opened, before pickRow looks for
        // the label.
        assertTrue(row.performLongClick());
        pickRow(chat.getString(labelRes));
        return row;
    }

    @Test
    public void textIsCopiedTakenBackAndATakeBackOfflineIsToldAsFailed() throws Exception {
        buddy("luo@chat", "罗律师");
        ZoomMessage mine = messenger().addMessage("luo@chat", "me@chat", ZoomMessage.KIND_TEXT, "协议已签署", 1_000L);
        ZoomMessage other = messenger().addMessage("luo@chat", "me@chat", ZoomMessage.KIND_TEXT, "请回复", 2_000L);
        MessageListFragment fragment = open("luo@chat");

        // Copy puts the body text into the system clipboard as the first clip item.
        pick(fragment, mine.getMessageID(), R.string.zm_mm_lbl_copy_w12);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("协议已签署", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pick(fragment, mine.getMessageID(), R.string.zm_mm_lbl_revoke_w12);
        idle();
        // After idle, the taken-back message is gone from the list.
        assertNull(fragment.messageListView.b.findItemById(mine.getMessageID()));

        // With the connection down, the take-back fails: the message stays in the list and an
        // alert shows the failure text.
        messenger().setConnectionGood(false);
        pick(fragment, other.getMessageID(), R.string.zm_mm_lbl_revoke_w12);
        idle();
        assertNotNull(fragment.messageListView.b.findItemById(other.getMessageID()));
        assertEquals(chat.getString(R.string.zm_mm_lbl_delete_failed_64189),
                ((AlertDialog2) ShadowDialog.getLatestDialog()).messageText.getText().toString());
    }

    @Test
    public void aTemplateCardIsCopiedWithItsLines() throws Exception {
        buddy("bot@chat", "调解助手");
        ZoomMessage card = messenger().addMessage("bot@chat", "bot@chat", ZoomMessage.KIND_TEMPLATE, "案件提醒", 1_000L);
        // A template card's copy is built from its extras, not from the body, so the header,
        // footer and items are filled in.
        card.extras = new MessageExtras();
        card.extras.header = new MessageHeader();
        card.extras.header.title = "案件提醒";
        card.extras.header.footer = new app.meeting.core.message.MessageFooter();
        card.extras.header.footer.text = "调解中心";
        MessageItem line = new MessageItem();
        line.text = "明天九点调解";
        card.extras.items = new ArrayList<>(Collections.singletonList(line));
        MessageListFragment fragment = open("bot@chat");

        pick(fragment, card.getMessageID(), R.string.zm_mm_lbl_copy_w12);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is the header title, the footer text, then each item's text, each followed by a
        // newline.
        assertEquals("案件提醒\n调解中心\n明天九点调解\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFailedMessageIsSentAgainAndAMessageIsDeleted() throws Exception {
        buddy("bi@chat", "毕律师");
        ZoomMessage failed = messenger().addMessage("bi@chat", "me@chat", ZoomMessage.KIND_TEXT, "未发出", 1_000L);
        // State 5 is the failed state that an offline share also shows, which makes resend appear
        // in this message's menu.
        failed.state = 5;
        ZoomMessage theirs = messenger().addMessage("bi@chat", "bi@chat", ZoomMessage.KIND_TEXT, "收到", 2_000L);
        MessageListFragment fragment = open("bi@chat");
        pick(fragment, failed.getMessageID(), R.string.zm_mm_lbl_resend_w12);
        // Resend moves the list item from 5 to 2, the state an online share also gives.
        assertEquals(2, fragment.messageListView.b.findItemById(failed.getMessageID()).state);

        pick(fragment, theirs.getMessageID(), R.string.zm_mm_lbl_mark_unread_w12);
        assertTrue(theirs.unread);
        // Marking one message unread gives the session an unread count of 1.
        assertEquals(1, com.belrozo.videobox.ptapp.PTApp.getInstance().getIMHelper().getSessionBySessionName("bi@chat").getUnreadMessageCount());

        pick(fragment, theirs.getMessageID(), R.string.zm_mm_lbl_star_w12);
        assertTrue(messenger().isStarMessage("bi@chat", theirs.getMessageID()));
        // Once starred, the menu offers unstar in place of star, so the pair toggles the mark
        // back.
        pick(fragment, theirs.getMessageID(), R.string.zm_mm_lbl_unstar_w12);
        assertFalse(messenger().isStarMessage("bi@chat", theirs.getMessageID()));

        pick(fragment, theirs.getMessageID(), R.string.zm_mm_lbl_delete_w12);
        // Delete removes the message from both the list and the messenger's session.
        assertNull(fragment.messageListView.b.findItemById(theirs.getMessageID()));
        assertNull(messenger().getSessionById("bi@chat").getMessageById(theirs.getMessageID()));
        // The deleted message was the one marked unread, so the count returns to 0.
        assertEquals(0, com.belrozo.videobox.ptapp.PTApp.getInstance().getIMHelper().getSessionBySessionName("bi@chat").getUnreadMessageCount());
    }

    @Test
    public void aTextIsEditedOnlyOnlineAndAFileIsSharedToAnotherChat() throws Exception {
        buddy("kong@chat", "孔律师");
        buddy("cui@chat", "崔律师");
        messenger().addSession("cui@chat");
        ZoomMessage text = messenger().addMessage("kong@chat", "me@chat", ZoomMessage.KIND_TEXT, "下午三点", 1_000L);
        ZoomMessage file = messenger().addMessage("kong@chat", "kong@chat", ZoomMessage.KIND_FILE, "证据.pdf", 2_000L);
        // The file message needs a local path for share to be offered and used.
        file.localFilePath = new File(app.getFilesDir(), "证据.pdf").getAbsolutePath();
        MessageListFragment fragment = open("kong@chat");

        messenger().setConnectionGood(false);
        pick(fragment, text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        // Offline, edit shows the network toast and starts no editor.
        assertEquals(chat.getString(R.string.zm_mm_msg_network_unavailable), ShadowToast.getTextOfLatestToast());
        messenger().setConnectionGood(true);
        pick(fragment, text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        // The editor is a SimpleActivity whose fragment arguments carry the session id and the
        // message's guid.
        Intent edit = shadowOf(chat).getNextStartedActivityForResult().intent;
        SimpleActivity editPage = Robolectric.buildActivity(SimpleActivity.class, edit).setup().get();
        assertTrue(editPage.v0() instanceof AnimatedPanelHolder);
        assertEquals("kong@chat", edit.getBundleExtra("fragmentArguments").getString("session_id"));
        assertEquals(text.getMessageID(), edit.getBundleExtra("fragmentArguments").getString("guid"));
        AnimatedPanelHolder editor = (AnimatedPanelHolder) editPage.v0();
        assertEquals("下午三点", editor.editor.getText().toString());
        editor.editor.setText("下午四点");
        editor.saveButton.performClick();
        // Save finishes the editor, and the chat takes its result through receiveResult.
        assertTrue(editPage.isFinishing());
        shadowOf(chat).receiveResult(edit, Activity.RESULT_OK, shadowOf(editPage).getResultIntent());
        // The chat's list item shows the new text once the result is handed over.
        assertEquals("下午四点", fragment.messageListView.b.findItemById(text.getMessageID()).text);

        pick(fragment, file.getMessageID(), R.string.zm_mm_lbl_share_w12);
        SimpleActivity sharePage = shareTo("cui@chat");
        java.util.List<ZoomMessage> shared = messenger().getSessionById("cui@chat").getMessages();
        // The share adds the file as the last message of the other session.
        assertEquals("证据.pdf", shared.get(shared.size() - 1).getBody());
        assertEquals(2, shared.get(shared.size() - 1).getMessageState());
        assertTrue(sharePage.isFinishing());

        // Shared without the connection, the copy fails and shows as failed.
        messenger().setConnectionGood(false);
        pick(fragment, file.getMessageID(), R.string.zm_mm_lbl_share_w12);
        shareTo("cui@chat");
        messenger().setConnectionGood(true);
        shared = messenger().getSessionById("cui@chat").getMessages();
        // The offline share still adds a copy, and its state is 5.
        assertEquals(5, shared.get(shared.size() - 1).getMessageState());
    }

    @Test
    public void aPictureSavedFromItsMenuIsToldToTheGallery() throws Exception {
        buddy("xu@chat", "徐律师");
        ZoomMessage picture = messenger().addMessage("xu@chat", "xu@chat", ZoomMessage.KIND_PICTURE, "图片", 1_000L);
        picture.localFilePath = solidPng("xu-scene.png", 0);
        AbsMessageView row = pick(open("xu@chat"), picture.getMessageID(), R.string.zm_mm_lbl_save_w12);
        // Its row shows the picture (8 x 8) on the device.
        assertEquals(8, ((android.widget.ImageView) row.getChildAt(row.getChildCount() - 1)).getDrawable().getIntrinsicWidth());

        File saved = new File(com.belrozo.videobox.util.ImageUtil.getZoomGalleryPath(), "xu-scene.png");
        assertTrue(saved.isFile());
        // Runs the work queued on the background thread before the MediaStore query, so the
        // gallery entry is there to be found.
        shadowOf(com.android.internal.os.BackgroundThread.get().getLooper()).idle();
        // Looks the saved file up by its path in the DATA column and expects exactly one gallery
        // row.
        try (android.database.Cursor gallery = app.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, android.provider.MediaStore.Images.Media.DATA + "=?", new String[]{saved.getPath()}, null)) {
            assertEquals(1, gallery.getCount());
        }
    }

    @Test
    public void aSharedFileKeepsItsNameAndSizeInTheOtherChat() throws Exception {
        buddy("qin@chat", "秦律师");
        buddy("cui@chat", "崔律师");
        messenger().addSession("cui@chat");
        ZoomMessage file = messenger().addMessage("qin@chat", "qin@chat", ZoomMessage.KIND_FILE_INTEGRATION, "笔录.pdf", 1_000L);
        // Size 2048 is shown as "2 KB" in the other chat's row.
        file.fileIntegrationInfo = new PTAppProtos.FileIntegrationInfo("笔录.pdf", 2048, 1, "https://files.example.com/4");
        file.localFilePath = new File(app.getFilesDir(), "笔录.pdf").getAbsolutePath();
        pick(open("qin@chat"), file.getMessageID(), R.string.zm_mm_lbl_share_w12);
        shareTo("cui@chat");
        // The first chat is torn down before the other chat opens.
        controller.pause().stop().destroy();

        MessageListFragment other = open("cui@chat");
        layOut(other.messageListView);
        // The shared file's row is the second child of the other chat's list.
        MMMessageFileIntegrationView row = (MMMessageFileIntegrationView) other.messageListView.getChildAt(1);
        assertEquals("笔录.pdf", row.fileName.getText().toString());
        assertEquals("2 KB from Dropbox", row.fileSize.getText().toString());
    }

    @Test
    public void aSharedFilesBubbleOpensTheMenuOnALongPress() throws Exception {
        buddy("qin@chat", "秦律师");
        ZoomMessage file = messenger().addMessage("qin@chat", "qin@chat", ZoomMessage.KIND_FILE_INTEGRATION, "笔录.pdf", 1_000L);
        file.fileIntegrationInfo = new PTAppProtos.FileIntegrationInfo("笔录.pdf", 2048, 1, "https://files.example.com/4");
        file.unread = false;
        MessageListFragment fragment = open("qin@chat");
        layOut(fragment.messageListView);
        MMMessageFileIntegrationView row = (MMMessageFileIntegrationView) fragment.messageListView.getChildAt(1);

        // The long press goes to the bubble panel inside the row, which must open the same menu,
        // with delete as its last item.
        assertTrue(row.messagePanel.performLongClick());
        ListView items = latestList();
        assertEquals(chat.getString(R.string.zm_mm_lbl_delete_w12), items.getItemAtPosition(items.getCount() - 1).toString());
    }

    @Test
    public void aTextEditedToBlanksKeepsItsText() throws Exception {
        buddy("fan@chat", "范律师");
        ZoomMessage text = messenger().addMessage("fan@chat", "me@chat", ZoomMessage.KIND_TEXT, "周三调解", 1_000L);
        pick(open("fan@chat"), text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        SimpleActivity editPage = resultPage().get();
        AnimatedPanelHolder editor = (AnimatedPanelHolder) editPage.v0();
        editor.editor.setText("   ");
        editor.saveButton.performClick();
        // A text of only spaces is not saved, so the body stays as it was.
        assertEquals("周三调解", text.getBody());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTextBeingEditedLeavesSaveInSight() throws Exception {
        buddy("he@chat", "何律师");
        ZoomMessage text = messenger().addMessage("he@chat", "me@chat", ZoomMessage.KIND_TEXT, "根据合同第九条，双方应当履行调解协议，并于下周一前提交全部证据材料。", 1_000L);
        pick(open("he@chat"), text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        AnimatedPanelHolder editor = (AnimatedPanelHolder) resultPage().get().v0();
        // After the tap on outgoingView, the 600 ms idle lets the panel settle before the save
        // button is measured.
        editor.outgoingView.performClick();
        idleFor(Duration.ofMillis(600));
        Rect seen = new Rect();
        // The save button must be on screen and not clipped: its visible width equals its full
        // width, and both are above 0.
        assertTrue(editor.saveButton.getGlobalVisibleRect(seen) && seen.width() == editor.saveButton.getWidth() && seen.width() > 0);
    }

    @Test
    public void theEditorOfAGroupMessageClosesWhenTheGroupIsDisbanded() throws Exception {
        messenger().addGroup("tang@conference", "唐案组");
        ZoomMessage text = messenger().addMessage("tang@conference", "me@chat", ZoomMessage.KIND_TEXT, "周五调解", 1_000L);
        pick(open("tang@conference"), text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        SimpleActivity editPage = resultPage().get();
        // Disbanding the group the edited message belongs to must finish the editor page.
        messenger().disbandGroup("tang@conference");
        assertTrue(editPage.isFinishing());
    }

    @Test
    public void anEditedTextIsKeptWhenTheEditorIsMadeAgain() throws Exception {
        buddy("shen@chat", "沈律师");
        ZoomMessage text = messenger().addMessage("shen@chat", "me@chat", ZoomMessage.KIND_TEXT, "周一开庭", 1_000L);
        pick(open("shen@chat"), text.getMessageID(), R.string.zm_mm_lbl_edit_w12);
        ActivityController<SimpleActivity> edit = resultPage();
        ((AnimatedPanelHolder) edit.get().v0()).editor.setText("周二开庭");
        ((AnimatedPanelHolder) edit.get().v0()).outgoingView.performClick();
        idleFor(Duration.ofMillis(600));
        // The text typed before the recreate and the incoming panel's visibility both come back in
        // the new editor.
        edit.recreate();
        assertEquals("周二开庭", ((AnimatedPanelHolder) edit.get().v0()).editor.getText().toString());
        assertEquals(View.VISIBLE, ((AnimatedPanelHolder) edit.get().v0()).incomingView.getVisibility());
    }

    @Test
    public void aMessageMarkedUnreadStaysUnreadWhenTheChatIsMadeAgain() throws Exception {
        buddy("lu@chat", "陆律师");
        messenger().addMessage("lu@chat", "lu@chat", ZoomMessage.KIND_TEXT, "开庭通知", 1_000L).unread = true;
        ZoomMessage later = messenger().addMessage("lu@chat", "lu@chat", ZoomMessage.KIND_TEXT, "请确认", 2_000L);
        MessageListFragment fragment = open("lu@chat");
        // Only the first message is unread at open, so this position of the new-messages mark is
        // what must hold after the turn.
        int mark = fragment.messageListView.b.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID");
        pick(fragment, later.getMessageID(), R.string.zm_mm_lbl_mark_unread_w12);

        // A turn of the phone: the new-messages line stays where it was and the message stays unread.
        MessageListFragment remade = controller.recreate().get().v0();
        assertEquals(mark, remade.messageListView.b.findIndexInVisibleItems("MSGID_NEW_MSG_MARK_ID"));
        assertTrue(later.unread);
    }

    @Test
    public void aMessageIsNotMarkedUnreadOfflineAndTheNetworkIsSaidToBeDown() throws Exception {
        buddy("ma@chat", "马律师");
        ZoomMessage message = messenger().addMessage("ma@chat", "ma@chat", ZoomMessage.KIND_TEXT, "开庭通知", 1_000L);
        // Offline, marking unread leaves the message read and shows the network toast.
        MessageListFragment fragment = open("ma@chat", true);
        messenger().setConnectionGood(false);
        pick(fragment, message.getMessageID(), R.string.zm_mm_lbl_mark_unread_w12);
        assertFalse(message.unread);
        assertEquals(chat.getString(R.string.zm_mm_msg_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    /** The message's row, laid out in the chat with the contact. */
    private AbsMessageView shownRow(String jid, ZoomMessage message) throws Exception {
        MessageListFragment fragment = open(jid);
        layOut(fragment.messageListView);
        // The index among the visible items is used as the child index, so the list must be
        // scrolled to its top.
        return (AbsMessageView) fragment.messageListView.getChildAt(fragment.messageListView.b.findIndexInVisibleItems(message.getMessageID()));
    }

    @Test
    public void aTextHeldDownOnItsPhoneNumberOpensTheMessagesMenu() throws Exception {
        buddy("he@chat", "何律师");
        ZoomMessage text = messenger().addMessage("he@chat", "me@chat", ZoomMessage.KIND_TEXT, "请拨打13800000000", 1_000L);
        AbsMessageView row = shownRow("he@chat", text);
        View chatList = (View) row.getParent();
        // The touch point is the centre of the text view, given in the chat list's coordinates:
        // the row's top plus the text view's offset.
        float x = row.textView.getLeft() + row.textView.getWidth() / 2f;
        float y = row.getTop() + row.textView.getTop() + row.textView.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        chatList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press down for a second, past the long-press wait, before the lift.
        idleFor(Duration.ofSeconds(1));
        chatList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleMain();

        // The message's menu, and not the number's as well.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ListView list = latestList();
        assertEquals(chat.getString(R.string.zm_mm_lbl_delete_w12), list.getItemAtPosition(list.getCount() - 1).toString());
    }

    @Test
    public void aScreenReadersLongPressLeavesTheNumbersLinkWorking() throws Exception {
        buddy("lu@chat", "陆律师");
        ZoomMessage text = messenger().addMessage("lu@chat", "lu@chat", ZoomMessage.KIND_TEXT, "会议号 987654321", 1_000L);
        TextView body = shownRow("lu@chat", text).textView;
        // The screen reader's long press (no touch, so no lift) opens the message's menu, closed again.
        body.performAccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        ShadowDialog.getLatestDialog().dismiss();

        // Its link to the number then opens the number's menu.
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        assertEquals(chat.getString(R.string.zm_btn_join_meeting), latestList().getItemAtPosition(1).toString());
    }
}
