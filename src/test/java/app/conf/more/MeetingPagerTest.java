/*
 * Builds the SDK home activity under Robolectric and checks its MeetingPagerAdapter: the tab
 * count, which fragment each position and each key gives, and the layout in landscape. It also
 * checks how the tabs follow contacts removed while the home is stopped. getItem takes a pager
 * position, while getFragment takes a separate key, so one fragment can be reached both ways.
 * Before each test AppContextHolder is pointed at the test application.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import androidx.viewpager.widget.PagerAdapter;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.chat.dialog.ChatFragment;
import app.chat.dialog.GroupCreateFragment;
import app.chat.dialog.ScheduledMeetingsFragment;
import app.core.AppContextHolder;
import app.meeting.contacts.FileTransferFragment;
import app.sip.dialog.MeetingItemView;
import android.graphics.Rect;

/** The tabs of the SDK's home screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPagerTest extends AppTestBase {

    @Before
    public void sdkContext() {
        // The SDK's context, as SdkConfig sets it.
        AppContextHolder.appContext = app;
    }

    @Test
    public void theHomeScreenShowsTheMeetingPhoneContactsFilesAndChatTabs() {
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        MeetingPagerAdapter tabs = (MeetingPagerAdapter) home.pager.getAdapter();
        // Five tabs at positions 0 to 4; getItem(5), past the end, returns null.
        assertEquals(5, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof GroupCreateFragment);
        assertTrue(tabs.getItem(1) instanceof MeetingItemView);
        // Position 2 and key 0 give the same instance, and key 4 gives the chat tab created with
        // noTitleBar set; keys 1 and 2 give nothing.
        assertSame(tabs.getItem(2), tabs.getFragment(0));
        assertTrue(tabs.getFragment(7) instanceof FileTransferFragment);
        ChatFragment chat = (ChatFragment) tabs.getFragment(4);
        assertTrue(chat.getArguments().getBoolean("noTitleBar"));
        assertNull(tabs.getItem(5));
        assertNull(tabs.getFragment(2));
        assertNull(tabs.getFragment(1));
        // The phone tab shows the recent calls.
        home.pager.setCurrentItem(1);
        assertTrue(((MeetingItemView) tabs.getItem(1)).panel.isShown());
        // A fragment the adapter never made gets POSITION_NONE, while one of its own keeps its
        // place.
        assertEquals(PagerAdapter.POSITION_NONE, tabs.getItemPosition(new GroupCreateFragment()));
        assertEquals(PagerAdapter.POSITION_UNCHANGED, tabs.getItemPosition(tabs.getItem(3)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theHomesEntriesMeetingsAndTabsDoNotCoverOneAnother() {
        // visible() attaches the window so the global visible rectangles are measured on screen.
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().visible().get();
        idleMain();
        Rect tabs = new Rect();
        Rect entries = new Rect();
        Rect meetings = new Rect();
        assertTrue(home.pager.getGlobalVisibleRect(tabs));
        home.pageList.getGlobalVisibleRect(entries);
        assertTrue(fragmentOf(home, ScheduledMeetingsFragment.class).getView().getGlobalVisibleRect(meetings));
        assertTrue(!Rect.intersects(tabs, entries) && !Rect.intersects(tabs, meetings)
                && !Rect.intersects(entries, meetings));
        // Child 5 of pageList is asked to show a 61 px tall rectangle; afterwards its visible part
        // exceeds 60 px, so the request brought it into view.
        android.view.View call = home.pageList.getChildAt(5);
        call.requestRectangleOnScreen(new Rect(0, 0, 9, 61), true);
        assertTrue(call.getGlobalVisibleRect(tabs) && tabs.height() > 60);
    }

    @Test
    public void withEndToEndEncryptionTheFilesTabIsLeftOut() {
        // With this option set before the adapter is built, there are four tabs and no key 7
        // fragment.
        PTApp.getInstance().getZoomMessenger().e2eSetMyOption(2);
        MeetingPagerAdapter tabs = new MeetingPagerAdapter(
                Robolectric.buildActivity(IMActivity.class).setup().get().getSupportFragmentManager());
        assertEquals(4, tabs.getCount());
        assertNull(tabs.getFragment(7));
    }

    @Test
    public void contactsRemovedWhileTheHomeWasAwayLeaveItsChatsAndChatTabs() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("tab-chu@chat", "Tab-Chu", null, null, false);
        messenger.addBuddy("tab-wei@chat", "Tab-Wei", null, null, false);
        messenger.addMessage("tab-chu@chat", "tab-chu@chat", ZoomMessage.KIND_TEXT, "hello", 1000L);
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        MeetingPagerAdapter tabs = (MeetingPagerAdapter) home.get().pager.getAdapter();
        GroupCreateFragment chats = (GroupCreateFragment) tabs.getItem(0);
        // The count before the removal, so only the change of one row is checked.
        int conversations = chats.chatsListView.getCount();
        // The contact is removed on its page, over the home.
        home.pause().stop();
        // Removed while the home is stopped; the chats list must catch up on restart and resume.
        messenger.removeBuddy("tab-chu@chat");
        idleMain();
        home.restart().resume();
        assertEquals(conversations - 1, chats.chatsListView.getCount());

        home.get().pager.setCurrentItem(4);
        idleMain();
        ChatFragment chat = (ChatFragment) tabs.getFragment(4);
        int contacts = chat.listView.getCount();
        // A search typed, and the tab made again by a swipe two tabs away and back: it filters by the box shown.
        chat.searchEdit.setText("zzqq");
        // Passing false turns off smooth scrolling, so each jump happens at once.
        home.get().pager.setCurrentItem(2, false);
        home.get().pager.setCurrentItem(4, false);
        // Text and count are joined so a failure shows both: the box keeps the key, and the list
        // shows no match.
        assertEquals("zzqq:0", chat.searchEdit.getText() + ":" + chat.listView.getCount());
        chat.searchEdit.setText("");
        home.pause().stop();
        // The search is cleared before this removal, so the count after resume is compared with
        // the unfiltered one taken earlier.
        messenger.removeBuddy("tab-wei@chat");
        home.restart().resume();
        assertEquals(contacts - 1, chat.listView.getCount());
    }
}
