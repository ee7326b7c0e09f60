/*
 * Checks two notification settings screens opened from the messenger home's menu: keywords, and
 * contacts that always notify. signedIn seeds two keywords before each test, and each test reads
 * back what NotificationSettingMgr holds after the screen saves. Contacts are chosen through
 * MMSelectContactsActivity, whose result is handed back to the settings screen by hand. tick()
 * marks picker rows by display name and is also used by the group chat test.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.meeting.contacts.ContactItem;
import app.ui.dialog2.AlertDialog2;

/** The messenger's notification settings: keywords, and the contacts that always notify. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends AppTestBase {

    /**
     * Settings manager and messenger taken from PTApp in signedIn before each test.
     */
    private NotificationSettingMgr settings;
    private ZoomMessenger messenger;

    @Before
    public void signedIn() {
        settings = PTApp.getInstance().getNotificationSettingMgr();
        messenger = PTApp.getInstance().getZoomMessenger();
        // Two keywords are stored before each test so the keyword screen opens with text to edit;
        // null is passed as the second argument.
        settings.applyKeyword(Arrays.asList("律师", "调解"), null);
    }

    /** Opens a notification settings page from the SDK's signed-in screen's menu. */
    private SimpleActivity open(int menuItem) throws Exception {
        // The menu item is clicked on a newly built home screen, and the screen it started is
        // looked up from the application. idle() then lets that screen finish loading.
        IMActivity from = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(from).clickMenuItem(menuItem);
        SimpleActivity activity = nextScreen(app, SimpleActivity.class).get();
        idle();
        return activity;
    }

    /**
     * Checks every row whose display name equals name, so duplicate names all get ticked and a
     * missing name ticks nothing. Each row's item must be a ContactItem or the cast fails.
     */
    static void tick(MMSelectContactsActivity picker, String name) {
        for (int i = 0; i < picker.listView.getCount(); i++) {
            if (name.equals(((ContactItem) picker.listView.getItemAtPosition(i)).displayName)) {
                picker.listView.setItemChecked(i, true);
            }
        }
    }

    /**
     * The seeded keywords show joined by commas. With the connection down, Done leaves both the
     * stored list and the screen as they were. Once the connection is back, the text "kept
     * keyword, new keyword, empty entry, new keyword again" saves as just the first two: the empty
     * entry and the repeat are dropped, and the typed order is kept.
     */
    @Test
    public void theUserEditsTheKeywordsAndOnlyTheChangesAreSentWhileTheConnectionIsGood() throws Exception {
        SimpleActivity page = open(R.id.imNotifyKeywords);
        NotificationKeywordFragment keywords = (NotificationKeywordFragment) page.v0();
        assertEquals("律师,调解", keywords.keywordsEditText.getText().toString());
        messenger.setConnectionGood(false);
        keywords.keywordsEditText.setText("仲裁");
        keywords.doneButton.performClick();
        idle();
        // The stored keywords are unchanged and the page stays open, since nothing was sent.
        assertEquals(List.of("律师", "调解"), settings.getKeywordSetting());
        assertFalse(page.isFinishing());

        messenger.setConnectionGood(true);
        keywords.keywordsEditText.setText("律师,仲裁,,仲裁");
        keywords.doneButton.performClick();
        idle();
        assertEquals(List.of("律师", "仲裁"), settings.getKeywordSetting());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theUserPicksContactsThatAlwaysNotifyThenRemovesThemAll() throws Exception {
        messenger.addBuddy("wang@chat", "王律师", "wang@example.com", null, false);
        messenger.addBuddy("li@chat", "李调解员", "li@example.com", null, false);
        SimpleActivity page = open(R.id.imNotifyContacts);
        AddContactFragment contacts = (AddContactFragment) page.v0();
        // The always-notify list is hidden while it has no contacts.
        assertEquals(View.GONE, contacts.contactList.getVisibility());

        contacts.addContactPanel.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick).setup().get();
        tick(picker, "王律师");
        tick(picker, "李调解员");
        picker.okButton.performClick();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // The ids are stored in the order shown here, not the order tick() was called in.
        assertEquals(List.of("li@chat", "wang@chat"), settings.getPersonSetting());
        assertEquals(View.VISIBLE, contacts.contactList.getVisibility());
        assertEquals(2, contacts.contactAdapter.getCount());
        assertEquals("李调解员", contacts.contacts.get(0).displayName);
        // A screen reader names each row's remove button.
        assertEquals(app.getString(R.string.zm_btn_delete), contacts.contactAdapter.getView(0, null, contacts.contactList)
                .findViewById(R.id.zm_notification_contact_list_item_delete_btn).getContentDescription());

        // Removing all asks first; after the positive answer the stored list is empty and the list
        // view is hidden again.
        contacts.removeAllPanel.performClick();
        idle();
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.getPersonSetting().isEmpty());
        assertEquals(View.GONE, contacts.contactList.getVisibility());
    }

    /**
     * The only contact is already listed, so the picker the add panel starts has no rows.
     */
    @Test
    public void theContactPickerLeavesOutTheContactsAlreadyListed() throws Exception {
        messenger.addBuddy("wang@chat", "王律师", "wang@example.com", null, false);
        settings.applyPersonSetting(Arrays.asList("wang@chat"), null);
        SimpleActivity page = open(R.id.imNotifyContacts);
        ((AddContactFragment) page.v0()).addContactPanel.performClick();
        assertEquals(0, Robolectric.buildActivity(MMSelectContactsActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get().listView.getCount());
    }

    /**
     * The adapter builds a fresh row view and its delete button is clicked. That removes the
     * contact from the stored list at once, with no prompt answered, and hides the list that is
     * now empty.
     */
    @Test
    public void aContactRemovedByItsRowNoLongerAlwaysNotifies() throws Exception {
        messenger.addBuddy("wang@chat", "王律师", "wang@example.com", null, false);
        settings.applyPersonSetting(Arrays.asList("wang@chat"), null);
        AddContactFragment contacts = (AddContactFragment) open(R.id.imNotifyContacts).v0();
        contacts.contactAdapter.getView(0, null, contacts.contactList)
                .findViewById(R.id.zm_notification_contact_list_item_delete_btn).performClick();
        assertTrue(settings.getPersonSetting().isEmpty());
        assertEquals(View.GONE, contacts.contactList.getVisibility());
    }
}
