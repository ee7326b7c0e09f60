package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Mentioning everyone in a group chat: the picker's first row hands back the "everyone" contact. */
@RunWith(RobolectricTestRunner.class)
public class SelectEveryoneTest extends AppTestBase {

    private ContactItem contact(String jid, String name) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.h = jid;
        item.b = name;
        item.j = jid;
        return new ContactItem(item);
    }

    @Test
    public void theEveryoneRowReturnsTheEveryoneContactWithTheCallersData() {
        MMSelectContactsActivity.a_2 options = new MMSelectContactsActivity.a_2();
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class,
                new Intent(app, MMSelectContactsActivity.class).putExtra("options", options)).setup().get();
        Fragment page = new Fragment();
        Bundle args = new Bundle();
        Bundle resultData = new Bundle();
        resultData.putString("sessionId", "case@chat.test");
        args.putBundle("resultData", resultData);
        page.setArguments(args);
        picker.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        picker.listView.v = page;
        SelectEveryoneController controller = picker.adapter;
        controller.showEveryoneItem = true;
        controller.addContact(contact("li@chat.test", "Li Applicant"));
        controller.addContact(contact("wang@chat.test", "Wang Respondent"));
        assertEquals(3, controller.getCount());
        assertEquals("Li Applicant", ((MMSelectContactsListItemView) controller.getView(1, null, new FrameLayout(picker))).nameView.getText().toString());

        controller.getView(0, null, new FrameLayout(picker)).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<?> selected = (ArrayList<?>) result.getSerializableExtra("selectedItems");
        assertEquals("jid_select_everyone", ((IMAddrBookItem) selected.get(0)).h);
        assertEquals("case@chat.test", result.getStringExtra("sessionId"));
    }

    @Test
    public void searchingHidesTheEveryoneRowAndKeepsMatchingContacts() {
        SelectEveryoneController controller = new SelectEveryoneController(app, null);
        controller.showEveryoneItem = true;
        controller.addContact(contact("li@chat.test", "Li Applicant"));
        controller.addContact(contact("wang@chat.test", "Wang Respondent"));

        controller.filterContacts("wang");

        assertEquals(1, controller.getCount());
        assertEquals("wang@chat.test", ((ContactItem) controller.getItem(0)).jid);
        View row = controller.getView(0, null, new FrameLayout(app));
        assertTrue(row instanceof MMSelectContactsListItemView);
    }

    @Test
    public void theContactsAreListedByNameAndTheTickedOneIsReturned() {
        com.belrozo.videobox.ptapp.mm.ZoomMessenger messenger = com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("wang@chat.test", "Wang Respondent", null, null, false);
        messenger.addBuddy("li@chat.test", "Li Applicant", null, null, false);
        try {
            MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class,
                    new Intent(app, MMSelectContactsActivity.class).putExtra("options", new MMSelectContactsActivity.a_2())).setup().get();
            int li = -1;
            int wang = -1;
            for (int i = 0; i < picker.adapter.getCount(); i++) {
                String jid = ((ContactItem) picker.adapter.getItem(i)).jid;
                li = "li@chat.test".equals(jid) ? i : li;
                wang = "wang@chat.test".equals(jid) ? i : wang;
            }
            assertTrue(li < wang);
            picker.listView.performItemClick(null, li, li);
            picker.okButton.performClick();
            ArrayList<?> selected = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedItems");
            assertEquals("li@chat.test", ((IMAddrBookItem) selected.get(0)).h);
        } finally {
            messenger.removeBuddy("wang@chat.test");
            messenger.removeBuddy("li@chat.test");
        }
    }
}
