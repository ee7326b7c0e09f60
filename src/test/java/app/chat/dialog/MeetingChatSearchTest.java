/*
 * A Robolectric test opens the meeting chat search through a menu item on a conference activity
 * and adds chat messages before and after it opens. It then filters by sender name regardless of
 * case, recreates the activity with a query typed, and copies the found message to the clipboard
 * through the long-press list.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The meeting chat searched by sender, and a found message copied. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatSearchTest extends AppTestBase {

    @Test
    public void messagesSentBeforeOrAfterTheSearchOpenedAreFoundBySenderWhateverTheCaseAndCopied() throws Exception {
        ConfMgr.getInstance().startConference(834567890L, "调解员", true);
        CmmUser party = ConfMgr.getInstance().addUser("申请人王某", false);
        ConfMgr.getInstance().addChatMessage(party.getNodeId(), 0, "我同意调解方案");
        org.robolectric.android.controller.ActivityController<ConfActivityNormal> turn = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfActivityNormal page = turn.get();
        shadowOf(page).clickMenuItem(4);
        // Commits the transaction so the search fragment is attached before fragmentOf looks it
        // up.
        page.getSupportFragmentManager().executePendingTransactions();
        ContactSearchFragment search = fragmentOf(page, ContactSearchFragment.class);
        ConfMgr.getInstance().addChatMessage(ConfMgr.getInstance().addUser("Wang Li", false).getNodeId(), 0, "I agree");
        ConfMgr.getInstance().addChatMessage(myNodeId(), 0, "好的");
        // Three rows: one message sent before the search opened and two after, so the list follows
        // new messages.
        assertEquals(3, search.resultList.getCount());
        // The lower-case query must match the sender whose name starts with an upper-case W, and
        // only that sender.
        search.searchEdit.setText("wang");
        assertEquals(1, search.resultList.getCount());

        search.searchEdit.setText("王某");
        // The query is typed before recreate, so the rebuilt fragment must still show the one
        // match.
        turn.recreate();
        idleMain();
        search = fragmentOf(page = turn.get(), ContactSearchFragment.class);
        assertEquals(1, search.resultList.getCount());
        // A long press on the first result opens a list; its first item copies the message text.
        search.resultList.getOnItemLongClickListener().onItemLongClick(search.resultList, null, 0, 0);
        latestList().performItemClick(null, 0, 0);
        idleMain();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我同意调解方案", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
