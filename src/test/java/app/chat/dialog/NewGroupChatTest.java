/*
 * Follows one group chat from the home screen's menu to the group the messenger holds. The subject
 * page keeps Next disabled until a subject is typed, then starts the contact picker for a result.
 * The picker's result goes back to the page, which finishes with the subject and the picked
 * members in its own result. That result is then handed to the home screen, which creates the
 * group and starts its chat. Results are passed by hand between the Robolectric activities, so
 * each step gets the request code and intent the app itself used.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;


/** Starting a group chat: its name, then its members. */
@RunWith(RobolectricTestRunner.class)
public class NewGroupChatTest extends AppTestBase {

    @Test
    public void aNamedGroupGetsItsMembersAndIsCreated() throws Exception {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("zhao@chat", "赵律师", "zhao@example.com", null, false);
        // The loop finds the first "group-N@conference" id not yet taken, which is the id the test
        // expects the new group to get.
        int next = 1;
        while (messenger.getGroupById("group-" + next + "@conference") != null) {
            next++;
        }
        IMActivity from = Robolectric.buildActivity(IMActivity.class).setup().get();
        // Index getCount() - 1 is the pager's last page, and false switches to it without a scroll
        // animation.
        from.pager.setCurrentItem(from.pager.getAdapter().getCount() - 1, false);
        // ... and with a page shown in the home's place.
        shadowOf(from).clickMenuItem(R.id.imGroups);
        shadowOf(from).clickMenuItem(R.id.imNewGroupChat);
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, open.intent).setup().get();
        idle();
        NewGroupChatFragment group = (NewGroupChatFragment) page.v0();
        // With no subject, Next is disabled, and clicking it anyway starts no screen.
        assertFalse(group.nextButton.isEnabled());
        group.nextButton.performClick();
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        group.subjectEdit.setText("张某诉李某调解组");
        // Eight characters typed leave 56 on the counter.
        assertEquals("56 characters left", group.charsLeftText.getText().toString());
        group.nextButton.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(499, ((MMSelectContactsActivity.a_2) pick.getSerializableExtra("options")).e);
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick).setup().get();
        NotificationSettingsTest.tick(picker, "赵律师");
        picker.okButton.performClick();
        // The picker's result intent is delivered to the subject page as the answer to the picker
        // request that page started.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        // Once members come back the page finishes on its own, carrying the subject and members in
        // its result intent.
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("张某诉李某调解组", result.getStringExtra("group.subject"));
        ArrayList<IMAddrBookItem> members = (ArrayList<IMAddrBookItem>) result.getSerializableExtra("selectedItems");
        assertEquals(1, members.size());
        assertEquals("zhao@chat", members.get(0).h);

        // The page's result reaches the home screen under the request code the home used to start
        // the page, as the system would deliver it.
        shadowOf(from).callOnActivityResult(open.requestCode, Activity.RESULT_OK, result);
        idle();
        ZoomGroup created = messenger.getGroupById("group-" + next + "@conference");
        assertEquals("张某诉李某调解组", created.getGroupDisplayName(app));
        // The count is the picked contact plus the user, when the messenger has a self: one
        // without a self, two with one.
        assertEquals(messenger.getMyself() == null ? 1 : 2, created.getBuddyCount());
        // As from the chats tab, the new group's chat opens.
        assertEquals(created.getGroupID(), shadowOf(from).getNextStartedActivity().getStringExtra("sessionId"));
    }
}
