/*
 * Checks that a messenger sign-out empties the home activity's chats list only once that activity
 * is resumed. A sign-out received while the home is paused leaves the list alone until the home
 * comes back. Both tests build the home through openHome, which first gives the messenger a buddy
 * and a session so the list starts non-empty. Each test then reaches the chats fragment as the
 * first page held by the home's pager adapter.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.chat.dialog.GroupCreateFragment;
import app.conf.more.MeetingPagerAdapter;

/** Signing out of the messenger empties the home's chats once the home is in front. */
@RunWith(RobolectricTestRunner.class)
public class MessengerSignOutTest extends AppTestBase {

    private ZoomMessenger messenger;
    private ActivityController<IMActivity> controller;
    private IMActivity home;
    private GroupCreateFragment chats;

    /** The home opened on its chats tab, which lists a chat with 宋律师. */
    private void openHome() throws Exception {
        messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("song@chat", "宋律师", null, null, false);
        messenger.addSession("song@chat");
        controller = Robolectric.buildActivity(IMActivity.class).setup();
        home = controller.get();
        idle();
        // The cast relies on the chats fragment sitting at index 0 of the adapter's fragments;
        // reordering the tabs would break every assertion on chats.
        chats = (GroupCreateFragment) ((MeetingPagerAdapter) home.pager.getAdapter()).fragments.get(0);
    }

    @Test
    public void theChatsTabIsEmptiedWhenTheHomeIsInFrontAgain() throws Exception {
        openHome();
        assertTrue(chats.chatsListView.getCount() > 0);

        controller.pause();
        messenger.signOut();
        idle();
        assertNull(home.E);
        // While paused, the list still holds the 宋律师 entry even after the sign-out and an idle
        // pass.
        assertTrue(chats.chatsListView.getCount() > 0);

        controller.resume();
        // The sign-out is sent again after resume, and only this time must the count drop to zero.
        messenger.signOut();
        idle();
        assertNull(home.E);
        assertEquals(0, chats.chatsListView.getCount());
        // The controller is torn down in lifecycle order so the activity does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSignOutWhileAwayEmptiesTheChatsTabOnReturn() throws Exception {
        openHome();
        // ... the home under a page when the phone turned.
        shadowOf(home).clickMenuItem(com.alririx.lawyerapp.R.id.imGroups);
        home = controller.recreate().get();

        controller.pause();
        messenger.signOut();
        idle();
        controller.resume();
        idle();
        // Back returns to the chats tab. The fragment is fetched again from the rebuilt home's
        // pager because the one from openHome belonged to the activity that recreate replaced.
        home.onBackPressed();
        idle();
        chats = (GroupCreateFragment) ((MeetingPagerAdapter) home.pager.getAdapter()).fragments.get(0);
        assertEquals(0, chats.chatsListView.getCount());
        controller.pause().stop().destroy();
    }
}
