package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

/** Starting a group chat: its name, then its members. */
@RunWith(RobolectricTestRunner.class)
public class NewGroupChatTest extends AppTestBase {

    @Test
    public void aNamedGroupGetsItsMembersAndReturnsToTheCaller() throws Exception {
        PTApp.getInstance().getZoomMessenger().addBuddy("zhao@chat", "赵律师", "zhao@example.com", null, false);
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SimpleActivity.C0(from, NewGroupChatFragment.class.getName(), null, 5, false, 0);
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        idle();
        NewGroupChatFragment group = (NewGroupChatFragment) page.v0();
        assertFalse(group.nextButton.isEnabled());
        group.nextButton.performClick();
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        group.subjectEdit.setText("张某诉李某调解组");
        assertEquals("56 characters left", group.charsLeftText.getText().toString());
        group.nextButton.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick).setup().get();
        NotificationSettingsTest.tick(picker, "赵律师");
        picker.okButton.performClick();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("张某诉李某调解组", result.getStringExtra("group.subject"));
        ArrayList<IMAddrBookItem> members = (ArrayList<IMAddrBookItem>) result.getSerializableExtra("selectedItems");
        assertEquals(1, members.size());
        assertEquals("zhao@chat", members.get(0).h);
    }
}
