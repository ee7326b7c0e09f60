/*
 * Tests two parts of the chat screen. The first is the share picker, a ShareMessageFragment hosted
 * in SimpleActivity through sharePage(), which lists the other chats that have sessions and shares
 * the given message into the row that is clicked. The second is the chat's search dialog, opened
 * through openSearch(), which lists matching messages with the key coloured. The picker's list is
 * expected to follow the messenger as buddies are removed or renamed and groups are disbanded.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.AddCompanyContactsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.meeting.core.chat.ShareMessageFragment;

/**
 * The share picker lists the other chats by name (AddCompanyContactsAdapter rows) and shares into the
 * one picked; the chat's search lists the messages its key finds (MessageSearchItem rows).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndSearchTest extends AppTestBase {

    @Test
    public void theOtherChatsAreListedByNameAndThePickedOneGetsTheMessage() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addBuddy("bo@chat", "Bo Clerk", null, null, false);
        messenger.addBuddy("an@chat", "an Mediator", null, null, false);
        messenger.addSession("bo@chat");
        messenger.addSession("an@chat");
        ZoomMessage text = messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hearing at 3", 1_000L);
        ShareMessageFragment picker = sharePage(text.getMessageID());
        // The picker's list adapter is an AddCompanyContactsAdapter.
        AddCompanyContactsAdapter targets = (AddCompanyContactsAdapter) picker.listView.getAdapter();

        assertEquals(2, targets.getCount());
        // "an Mediator" comes before "Bo Clerk" although 'a' is above 'B' in char order, so names
        // are compared ignoring case. The self buddy and the message's own chat are not counted
        // among the two rows.
        assertEquals("an Mediator", ((AddCompanyContactsItemView) targets.getView(0, null, picker.listView)).b.getText().toString());
        assertEquals("Bo Clerk", ((AddCompanyContactsItemView) targets.getView(1, null, picker.listView)).b.getText().toString());
        // Clicking row 0 shares into an@chat and finishes the picker's activity.
        picker.listView.performItemClick(null, 0, 0);
        List<ZoomMessage> shared = messenger.getSessionById("an@chat").getMessages();
        assertEquals("Hearing at 3", shared.get(shared.size() - 1).getBody());
        assertTrue(picker.getActivity().isFinishing());
    }

    @Test
    public void aFileSharedIntoAnotherChatIsAmongThatChatsFiles() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addBuddy("bo@chat", "Bo Clerk", null, null, false);
        messenger.addSession("bo@chat");
        messenger.addBuddy("xu@chat", "Xu Judge", null, null, false);
        messenger.addSession("xu@chat");
        ZoomFile file = new ZoomFile();
        file.webFileId = "evidence";
        // The chained assignment sets the file name and the URL to the same text; sessionId is
        // assigned inside the addMessage argument list.
        file.fileName = file.webUrl = "Evidence.PDF";
        file.messageId = messenger.addMessage(file.sessionId = "zhou@chat", "zhou@chat", ZoomMessage.KIND_FILE, "Evidence.PDF", 1_000L).getMessageID();
        PTApp.getInstance().getZoomFileContentMgr().addFile(file);
        // "Bo Clerk" sorts before "Xu Judge", so row 0 is bo@chat.
        sharePage(file.messageId).listView.performItemClick(null, 0, 0);
        assertEquals(List.of("evidence"), PTApp.getInstance().getZoomFileContentMgr().getSessionFileIds("bo@chat"));
        // That chat's Files page lists it under the month it was shared there
        MMChatActivity bo = Robolectric.buildActivity(MMChatActivity.class, new Intent().putExtra("sessionId", "bo@chat")).setup().get();
        shadowOf(bo).clickMenuItem(2);
        FileListAdapter files = (FileListAdapter) ((RecyclerView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).getAdapter();
        // The month label follows today's date, not the original message's time of 1000.
        assertEquals(new java.text.SimpleDateFormat("yyyy-M").format(new java.util.Date()), files.getRow(0).label);
        // Shared on from that chat, it is among the third chat's files too.
        sharePage(messenger.getSessionById("bo@chat").getMessages().get(0).getMessageID()).listView.performItemClick(null, 0, 0);
        assertEquals(List.of("evidence"), PTApp.getInstance().getZoomFileContentMgr().getSessionFileIds("xu@chat"));
    }

    @Test
    public void aContactKnownOnlyByEmailIsListedUnderTheirEmailAmongTheChatsToShareInto() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        // The buddy has an empty name but an email, and the row is expected to show the email.
        messenger.addBuddy("ma@chat", "", "ma@firm.cn", null, false);
        messenger.addSession("ma@chat");
        ShareMessageFragment picker = sharePage(messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hi", 1_000L).getMessageID());
        assertEquals("ma@firm.cn", ((AddCompanyContactsItemView) picker.listView.getAdapter().getView(0, null, picker.listView)).b.getText().toString());
    }

    @Test
    public void aRemovedContactsChatIsNoLongerAmongTheChatsToShareInto() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addBuddy("bo@chat", "Bo Clerk", null, null, false);
        ZoomMessage text = messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hearing at 3", 1_000L);
        messenger.addSession("bo@chat");
        // The session exists but its buddy is removed before the picker opens, so no row is
        // expected.
        messenger.removeBuddy("bo@chat");

        assertEquals(0, sharePage(text.getMessageID()).listView.getAdapter().getCount());
    }

    @Test
    public void aGroupDisbandedWhileTheChatsToShareIntoShowLeavesThem() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addGroup("case@conference", "Case team");
        messenger.addSession("case@conference");
        ShareMessageFragment picker = sharePage(messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hi", 1_000L).getMessageID());
        // The group is disbanded after the picker is built, so the open list has to update to an
        // empty count.
        messenger.disbandGroup("case@conference");
        // Nothing is shared into the group that is gone.
        assertEquals(0, picker.listView.getAdapter().getCount());
        // A message of a group disbanded meanwhile is gone with it: its picker closes.
        messenger.addGroup("team@conference", "Team");
        picker = sharePage(messenger.addMessage("team@conference", "zhou@chat", ZoomMessage.KIND_TEXT, "Bye", 2_000L).getMessageID());
        // Disbanding the group of the message being shared is expected to finish the picker's
        // activity.
        messenger.disbandGroup("team@conference");
        assertTrue(picker.getActivity().isFinishing());
    }

    @Test
    public void aContactRenamedWhileTheChatsToShareIntoShowIsListedAsOnOpening() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("zhou@chat", "Zhou Lawyer", null, null, false);
        messenger.addBuddy("bo@chat", "Bo Clerk", null, null, false);
        messenger.addSession("bo@chat");
        ShareMessageFragment picker = sharePage(messenger.addMessage("zhou@chat", "zhou@chat", ZoomMessage.KIND_TEXT, "Hi", 1_000L).getMessageID());
        // Re-adding the same id with a new name renames the buddy while the picker is open, and
        // the row is expected to show the new name.
        messenger.addBuddy("bo@chat", "Bo Partner", null, null, false);
        assertEquals("Bo Partner", ((AddCompanyContactsItemView) picker.listView.getAdapter().getView(0, null, picker.listView)).b.getText().toString());
    }

    @Test
    public void theSearchListsTheMessagesThatHoldTheKey() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("li@chat", "Li Applicant", null, null, false);
        messenger.addMessage("li@chat", "li@chat", ZoomMessage.KIND_TEXT, "Mediation on Monday, mediation room 2", 1_000L);
        messenger.addMessage("li@chat", "me@chat", ZoomMessage.KIND_TEXT, "Noted", 2_000L);
        // Forty files named "mediation" go to the file manager, yet the message list is expected
        // to hold a single row, so files do not appear among the message hits.
        for (int i = 0; i < 40; i++) PTApp.getInstance().getZoomFileContentMgr().addFile(new ZoomFile() {{ webFileId = fileName = "mediation"; }});
        LinearLayout page = openSearch();
        assertEquals("Search", ((EditText) page.getChildAt(0)).getHint().toString());
        ((EditText) page.getChildAt(0)).setText("mediation");
        // Child 0 is the key field and child 2 is the message list.
        ListView messages = (ListView) page.getChildAt(2);

        // The main looper is drained so that the search result and layout give the list a height.
        idleMain();
        assertTrue(messages.getHeight() > 0);
        assertEquals(1, messages.getAdapter().getCount());
        Spanned hit = (Spanned) messages.getAdapter().getItem(0);
        // The row joins the chat's name and the body with a newline. Both "Mediation" and
        // "mediation" get a span, so each match is coloured regardless of case.
        assertEquals("Li Applicant\nMediation on Monday, mediation room 2", hit.toString());
        assertEquals(2, hit.getSpans(0, hit.length(), ForegroundColorSpan.class).length);
        // Spaces around the key are ignored.
        ((EditText) page.getChildAt(0)).setText("noted ");
        assertEquals(1, messages.getAdapter().getCount());
        // "Noted" was sent by me@chat, yet the row is named "Li Applicant", so rows are named by
        // the chat and not by the sender.
        assertEquals("Li Applicant\nNoted", messages.getAdapter().getItem(0).toString());
    }

    @Test
    public void aHitAfterADottedCapitalIIsColouredWhereItStands() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("me@chat", "Me", null, null, true);
        messenger.addBuddy("li@chat", "Li Applicant", null, null, false);
        // In Java, lowercasing "İ" gives two chars (i plus a combining dot), so offsets taken from
        // a lowercased copy would sit one char to the right of the real hit.
        messenger.addMessage("li@chat", "li@chat", ZoomMessage.KIND_TEXT, "İlker: mediation on Monday", 1_000L);
        LinearLayout page = openSearch();
        ((EditText) page.getChildAt(0)).setText("mediation");
        Spanned hit = (Spanned) ((ListView) page.getChildAt(2)).getAdapter().getItem(0);
        assertEquals(hit.toString().indexOf("mediation"), hit.getSpanStart(hit.getSpans(0, hit.length(), ForegroundColorSpan.class)[0]));
    }

    /** The share page of the message. */
    public static ShareMessageFragment sharePage(String messageId) {
        // The picker reads the message id from its arguments under "messageid".
        Bundle args = new Bundle();
        args.putString("messageid", messageId);
        // SimpleActivity builds the fragment named by "fragmentClass" and passes it
        // "fragmentArguments".
        return (ShareMessageFragment) Robolectric.buildActivity(SimpleActivity.class, new Intent()
                .putExtra("fragmentClass", ShareMessageFragment.class.getName()).putExtra("fragmentArguments", args)).setup().get().v0();
    }

    /** The search page of the chat with Li, opened from the chat's menu. */
    private static LinearLayout openSearch() {
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class,
                new Intent().putExtra("sessionId", "li@chat")).setup().get();
        // The search is the chat's second menu item; its dialog view is the layout of key field
        // and lists.
        shadowOf(chat).clickMenuItem(1);
        idleMain();
        return (LinearLayout) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
    }
}
