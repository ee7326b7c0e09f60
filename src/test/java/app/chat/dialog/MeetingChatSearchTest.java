package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog2.AlertDialog2;

/** The meeting chat searched by sender, and a found message copied. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatSearchTest extends AppTestBase {

    @After
    public void leave() {
        if (ConfMgr.getInstance().getConfContext() != null) {
            ConfMgr.getInstance().leaveConference();
        }
    }

    @Test
    public void messagesAreFoundBySenderAndCopied() throws Exception {
        ConfMgr.getInstance().startConference(834567890L, "调解员", true);
        CmmUser party = ConfMgr.getInstance().addUser("申请人王某", false);
        ConfActivityNormal page = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        shadowOf(page).clickMenuItem(4);
        page.getSupportFragmentManager().executePendingTransactions();
        ContactSearchFragment search = (ContactSearchFragment) page.getSupportFragmentManager().findFragmentByTag(ContactSearchFragment.class.getName());
        ConfMgr.getInstance().addChatMessage(party.getNodeId(), 0, "我同意调解方案");
        ConfMgr.getInstance().addChatMessage(ConfMgr.getInstance().getMyself().getNodeId(), 0, "好的");
        assertEquals(2, search.resultList.getCount());

        search.searchEdit.setText("王某");
        assertEquals(1, search.resultList.getCount());
        search.resultList.getOnItemLongClickListener().onItemLongClick(search.resultList, null, 0, 0);
        AlertDialog2 menu = (AlertDialog2) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) menu.findViewById(R.id.contentPanel)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        idleMain();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我同意调解方案", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSenderIsFoundWhateverTheCaseTyped() throws Exception {
        ConfMgr.getInstance().startConference(834567891L, "调解员", true);
        CmmUser party = ConfMgr.getInstance().addUser("Wang Li", false);
        ConfActivityNormal page = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        shadowOf(page).clickMenuItem(4);
        page.getSupportFragmentManager().executePendingTransactions();
        ContactSearchFragment search = (ContactSearchFragment) page.getSupportFragmentManager().findFragmentByTag(ContactSearchFragment.class.getName());
        ConfMgr.getInstance().addChatMessage(party.getNodeId(), 0, "I agree");
        search.searchEdit.setText("wang");
        assertEquals(1, search.resultList.getCount());
    }

    @Test
    public void messagesSentBeforeTheSearchOpenedAreFoundToo() throws Exception {
        ConfMgr.getInstance().startConference(834567892L, "调解员", true);
        CmmUser party = ConfMgr.getInstance().addUser("申请人王某", false);
        ConfMgr.getInstance().addChatMessage(party.getNodeId(), 0, "我同意调解方案");
        ConfActivityNormal page = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        shadowOf(page).clickMenuItem(4);
        page.getSupportFragmentManager().executePendingTransactions();
        ContactSearchFragment search = (ContactSearchFragment) page.getSupportFragmentManager().findFragmentByTag(ContactSearchFragment.class.getName());
        search.searchEdit.setText("王某");
        assertEquals(1, search.resultList.getCount());
    }
}
