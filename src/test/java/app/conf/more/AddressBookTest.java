/*
 * Robolectric tests of the messenger's address-book list on the contacts tab of the SDK home
 * screen. The setup adds two contacts to the messenger, gives only one of them a message, opens
 * IMActivity, moves its pager to page 2 and filters the list by the prefix both contacts share.
 * Tests then drive the list through clicks, filters and messenger changes, calling idleMain where
 * posted work has to finish before they assert.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;
import com.belrozo.videobox.view.IMAddrBookListView;
import com.belrozo.videobox.view.IMBuddyItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.chat.dialog.GroupMembersFragment;
import app.core.AppContextHolder;
import app.ui.dialog2.WaitingDialog;
import us.zoom.androidlib.app.ZMActivity;
import com.belrozo.videobox.IMActivity;

/** The messenger's address book in the contacts tab: two contacts, invite, search, empty view. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends AppTestBase {

    private final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    private ZMActivity activity;
    private GroupMembersFragment tab;
    private IMAddrBookListView list;

    @Before
    public void twoContacts() {
        // The SDK's context, as SdkConfig sets it up on a supported device.
        if (AppContextHolder.get() == null) {
            AppContextHolder.instance = new AppContextHolder(app, AppContextHolder.buildConfig(app), null);
        }
        // The holder is created only when none exists and started only when it has not been
        // started, so repeated setups reuse one started holder.
        if (!AppContextHolder.get().started) {
            AppContextHolder.get().start(false, 5);
        }
        messenger.addBuddy("ab-li@xmpp", "AB-Li Lei", "li@firm.cn", null, false);
        messenger.addBuddy("ab-zhao@xmpp", "AB-Zhao Min", "zhao@court.cn", null, false);
        // Only the second contact gets a message, which gives it the unread count the tests read.
        messenger.addMessage("ab-zhao@xmpp", "ab-zhao@xmpp", 0, "在吗", 1_000L);
        // The application context is set before the activity is built so it is available during
        // creation.
        AppContextHolder.appContext = app;
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        activity = home;
        // The contacts tab of the SDK's home screen.
        home.pager.setCurrentItem(2);
        idleMain();
        tab = (GroupMembersFragment) ((MeetingPagerAdapter) home.pager.getAdapter()).getFragment(0);
        list = tab.listView;
        // Filtering by the shared prefix keeps other contacts in the messenger out of the list,
        // and populateItems creates the child rows that getChildAt reads.
        list.filter("ab-");
        shadowOf(list).populateItems();
    }

    @Test
    public void contactsWithUnreadMessagesComeFirstAndATapInvitesByEmail() {
        // Of the two rows, the one with a message sorts first and shows the session's unread count
        // as text, while the other row's unread badge is GONE.
        assertEquals(2, list.adapter.getCount());
        IMBuddyItemView zhao = (IMBuddyItemView) list.getChildAt(0);
        assertEquals("AB-Zhao Min", zhao.name.getText().toString());
        int unread = PTApp.getInstance().getIMHelper().getSessionBySessionName("ab-zhao@xmpp").getUnreadMessageCount();
        assertEquals(String.valueOf(unread), zhao.unread.getText().toString());
        assertEquals(View.GONE, ((IMBuddyItemView) list.getChildAt(1)).unread.getVisibility());

        // The first tap is cancelled with the negative button, so no activity starts; the second
        // is confirmed with the positive button and starts an ACTION_SENDTO intent whose mailto
        // data comes from that contact's e-mail.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, invite.getAction());
        assertEquals("mailto:li@firm.cn", invite.getDataString());
    }

    @Test
    public void aMessageComingWhileTheTabShowsIsCountedOnItsSendersRow() {
        // The contact is added again with a name repeated 30 times and no e-mail, then gets a text
        // message, so after relayout the badge must still show the count with a width above zero.
        messenger.addBuddy("ab-zhao@xmpp", "AB-Zhao Min ".repeat(30), "", null, false);
        messenger.addMessage("ab-zhao@xmpp", "ab-zhao@xmpp", com.belrozo.videobox.ptapp.mm.ZoomMessage.KIND_TEXT, "在吗", 1_000L);
        list.requestLayout();
        idleMain();
        int unread = PTApp.getInstance().getIMHelper().getSessionBySessionName("ab-zhao@xmpp").getUnreadMessageCount();
        assertEquals(String.valueOf(unread), ((IMBuddyItemView) list.getChildAt(0)).unread.getText().toString());
        assertTrue(((IMBuddyItemView) list.getChildAt(0)).unread.getWidth() > 0);
    }

    @Test
    public void anEmptyResultShowsTheEmptyViewWhichLooksAgain() {
        // A filter that matches nobody empties the adapter and shows the empty view; once a
        // matching contact exists, clicking the empty view makes the list pick it up.
        list.filter("ab2-wang");
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        messenger.addBuddy("ab2-wang@xmpp", "AB2-Wang Fang", "wang@firm.cn", null, false);
        list.getEmptyView().performClick();
        assertEquals(1, list.adapter.getCount());
        assertEquals("ab2-wang@xmpp", list.adapter.buddies.get(0).jid);
    }

    @Test
    public void theDirectorySearchWaitsOnlyWhenItCanBeSent() {
        // With a bad connection, tapping the search row shows no WaitingDialog.
        messenger.setConnectionGood(false);
        list.searchRow.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
        messenger.setConnectionGood(true);
        // With a good connection but an empty filter, there is still nothing to search for, so no
        // dialog is shown.
        list.filter("");
        list.searchRow.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
        // A key that no contact holds: the directory is searched for it.
        list.filter("wang@firm.cn");
        assertTrue(list.searchRow.isShown());
        list.searchRow.performClick();
        // Pending fragment transactions are executed so the dialog's fragment can be found by its
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WaitingDialog") instanceof WaitingDialog);
        // The messenger's answer closes the wait.
        idleMain();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
    }

    @Test
    public void aContactRowIsRefreshedFromTheMessengerUnlessItWasReboundMeanwhile() {
        IMAddrBookItem li = new IMAddrBookItem();
        li.h = "ab-li@xmpp";
        li.b = "old name";
        IMAddrBookItemView row = new IMAddrBookItemView(activity);
        activity.setContentView(row);
        // After the call with li, the row shows the value set in li.b; after idleMain, it shows
        // the messenger's name for li's jid.
        row.d(li, false, true, false, false);
        assertEquals("old name", row.name.getText().toString());
        idleMain();
        assertEquals("AB-Li Lei", row.name.getText().toString());

        IMAddrBookItem other = new IMAddrBookItem();
        other.b = "another contact";
        // The calls with li and then with other are made before idleMain, so the refresh that li
        // queued must not win: only other's text remains and the row's b field no longer refers to
        // li.
        row.d(li, false, true, false, false);
        row.d(other, false, true, false, false);
        idleMain();
        assertEquals("another contact", row.name.getText().toString());
        assertFalse(row.b == li);
    }
}
