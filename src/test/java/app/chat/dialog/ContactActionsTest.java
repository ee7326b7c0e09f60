/*
 * Tests the contact page IMAddrBookFragment, opened through openPage with the contact as the
 * serializable contact argument, together with its more menu, invite button and long press on the
 * phone number. openBuddy adds the buddy to the messenger first and builds the item from it, while
 * stranger builds an item for someone the messenger does not know. Menu rows are chosen by label
 * in the latest list dialog, and AlertDialog2 confirmations are answered through their buttons
 * before idle runs the work they post. Some tests switch the messenger's connection off and back
 * on to check actions that need it.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.AlertWhenAvailableHelper;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/** A contact's page: its menu (phone contacts, messenger contact, remove, block, auto-answer, group, alert), call and copy. */
@RunWith(RobolectricTestRunner.class)
public class ContactActionsTest extends AppTestBase {

    /**
     * Set by open and read by pick, the page checks and the recreate test; each call to open
     * replaces both fields.
     */
    private ActivityController<SimpleActivity> controller;
    private SimpleActivity page;

    private static ZoomMessenger messenger() {
        return PTApp.getInstance().getZoomMessenger();
    }

    private IMAddrBookFragment open(IMAddrBookItem item) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("contact", item);
        controller = openPage(IMAddrBookFragment.class, args);
        page = controller.get();
        return (IMAddrBookFragment) page.v0();
    }

    private IMAddrBookFragment openBuddy(String jid, String name, String phone) throws Exception {
        ZoomBuddy buddy = messenger().addBuddy(jid, name, name + "@example.com", phone, false);
        // The phone is added to the item as well as to the buddy, so the page has a number to
        // show, copy and hand to phone contacts.
        IMAddrBookItem item = IMAddrBookItem.e(buddy);
        if (phone != null) {
            item.phoneNumbers.add(phone);
        }
        return open(item);
    }

    /** Picks the row of the latest list dialog whose label is the given string. */
    private void pick(int labelRes, Object... args) {
        pickRow(page.getString(labelRes, args));
    }

    /** Taps each row of the latest list dialog with the label, running nothing the taps post. */
    private static void tapRows(String label) {
        ListView list = latestList();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are compared by toString, so when several rows share a label, every one of them
            // is tapped.
            if (label.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Opens the page's menu and picks the row with the label. */
    private void pickFromMore(IMAddrBookFragment contact, int labelRes) {
        contact.moreButton.performClick();
        pick(labelRes);
    }

    /** Confirms the latest dialog. */
    private void confirm() throws Exception {
        ((AlertDialog2) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idle();
    }

    /** Someone not among the contacts, with name, jid and e-mail. */
    private static IMAddrBookItem stranger(String name, String jid, String email) {
        IMAddrBookItem stranger = new IMAddrBookItem();
        // Only b, h and j are filled, from the name, jid and e-mail; one test later changes h and
        // j on the same item and reopens it as another person.
        stranger.b = name;
        stranger.h = jid;
        stranger.j = email;
        return stranger;
    }

    @Test
    public void aContactIsRemovedAfterItsConfirmation() throws Exception {
        IMAddrBookFragment contact = openBuddy("chu@chat", "褚律师", null);
        // renamed by the messenger while the page shows
        messenger().addBuddy("chu@chat", "褚主任", null, null, false);
        // The name label follows the messenger's rename without reopening the page, and the
        // confirmation message uses the new name.
        assertEquals("褚主任", contact.nameText.getText().toString());
        pickFromMore(contact, R.string.zm_mm_lbl_remove_contact_w12);
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.zm_title_remove_contact, "褚主任"), confirm.messageText.getText().toString());
        // Cancelling leaves the buddy in place; confirming, on the next try, removes it and
        // finishes the page.
        confirm.negativeButton.performClick();
        idle();
        assertNotNull(messenger().getBuddyWithJID("chu@chat"));

        pickFromMore(contact, R.string.zm_mm_lbl_remove_contact_w12);
        confirm();
        assertNull(messenger().getBuddyWithJID("chu@chat"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aContactRemovedFromItsPageOpenedFromTheDirectoryClosesThePage() throws Exception {
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // The page is started from a plain ZMActivity, so the fragment sits inside
        // AddrBookItemDetailsActivity rather than SimpleActivity and is found there with
        // fragmentOf.
        AddrBookItemDetailsActivity.w0(from, IMAddrBookItem.e(messenger().addBuddy("xu@chat", "许律师", null, null, false)), true, 0);
        ActivityController<AddrBookItemDetailsActivity> details = nextScreen(from, AddrBookItemDetailsActivity.class);
        IMAddrBookFragment contact = fragmentOf(details.get(), IMAddrBookFragment.class);
        contact.moreButton.performClick();
        tapRows(details.get().getString(R.string.zm_mm_lbl_remove_contact_w12));
        confirm();
        assertNull(messenger().getBuddyWithJID("xu@chat"));
        // The page goes rather than staying open with nothing on it.
        assertTrue(details.get().isFinishing());
        details.pause().stop().destroy();
    }

    @Test
    public void theUsersOwnPageOffersNoContactActions() throws Exception {
        // The user's own entry is added only when getMyself returns null, so it is never added
        // twice.
        if (messenger().getMyself() == null) {
            messenger().addBuddy("me@chat", "本人", "me@example.com", null, true);
        }
        IMAddrBookFragment own = open(IMAddrBookItem.e(messenger().getMyself()));
        own.moreButton.performClick();
        ListView list = latestList();
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.getItemAtPosition(i).toString());
        }
        // The user's own page lists exactly one row, the add-to-phone-contacts row.
        assertEquals(java.util.Collections.singletonList(page.getString(R.string.zm_mm_lbl_add_to_phone_contacts_w12)), labels);
    }

    @Test
    public void blockingIsConfirmedAndUnblockingNeedsTheConnection() throws Exception {
        IMAddrBookFragment contact = openBuddy("wei@chat", "卫律师", null);
        pickFromMore(contact, R.string.zm_mm_lbl_block_w12);
        idle();
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.zm_mm_msg_block_contact_w12, "卫律师"), confirm.messageText.getText().toString());
        confirm.positiveButton.performClick();
        idle();
        assertTrue(messenger().blockUserIsBlocked("wei@chat"));

        messenger().setConnectionGood(false);
        // With the connection off, unblock shows a toast and keeps the block; once connected,
        // unblock applies at once, with no confirmation.
        pickFromMore(contact, R.string.zm_mm_lbl_unblock_w12);
        assertEquals(page.getString(R.string.zm_mm_msg_cannot_unblock_buddy_no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(messenger().blockUserIsBlocked("wei@chat"));

        messenger().setConnectionGood(true);
        pickFromMore(contact, R.string.zm_mm_lbl_unblock_w12);
        assertFalse(messenger().blockUserIsBlocked("wei@chat"));
    }

    @Test
    public void aNonContactIsFoundByItsEmailAndAddedUnlessItCannotBeSearched() throws Exception {
        IMAddrBookItem stranger = stranger("蒋先生", "jiang@chat", "jiang@example.com");
        IMAddrBookFragment contact = open(stranger);
        pickFromMore(contact, R.string.zm_mm_lbl_add_contact_w12);
        idle();
        // The add action searches by the stranger's e-mail; after idle the waiting dialog and
        // searchTimer are gone, and the buddy exists under the stranger's name.
        assertTrue(messenger().getSearchedKeys().contains("jiang@example.com"));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("search_key_waiting_dialog"));
        assertNull(contact.searchTimer);
        assertEquals("蒋先生", messenger().getBuddyWithJID("jiang@chat").getScreenName());

        // No e-mail to search by: the search fails at once and its waiting dialog goes.
        stranger.h = "shen@chat";
        stranger.j = null;
        contact = open(stranger);
        pickFromMore(contact, R.string.zm_mm_lbl_add_contact_w12);
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("search_key_waiting_dialog"));
        assertEquals(page.getString(R.string.zm_mm_msg_search_contact_failed_w12), ShadowToast.getTextOfLatestToast());

        // Offline, the add action stops with a network toast before any search.
        messenger().setConnectionGood(false);
        pickFromMore(contact, R.string.zm_mm_lbl_add_contact_w12);
        assertEquals(page.getString(R.string.zm_alert_network_disconnected), ShadowToast.getTextOfLatestToast());
        messenger().setConnectionGood(true);
    }

    @Test
    public void aContactSearchedForBeforeThePhoneTurnedIsAddedAfterIt() throws Exception {
        IMAddrBookItem stranger = stranger("韩先生", "han@chat", "han@example.com");
        open(stranger).moreButton.performClick();
        // The tap starts the search, and the activity is recreated before its result is handled;
        // the new activity must still drop the waiting dialog and add the buddy.
        tapRows(page.getString(R.string.zm_mm_lbl_add_contact_w12));
        page = controller.recreate().get();
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("search_key_waiting_dialog"));
        assertEquals("韩先生", messenger().getBuddyWithJID("han@chat").getScreenName());
    }

    @Test
    public void phoneContactsAutoAnswerGroupAndAlertActions() throws Exception {
        // The group exists before the page opens, so it appears as a row in the group dialog
        // further down.
        messenger().addGroup("han@conference", "韩案组");
        IMAddrBookFragment contact = openBuddy("yang@chat", "杨律师", "13911112222");
        pickFromMore(contact, R.string.zm_mm_lbl_add_to_phone_contacts_w12);
        // Phone contacts are offered through ACTION_INSERT_OR_EDIT, with the buddy's name, e-mail
        // and phone as extras.
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, insert.getAction());
        assertEquals("杨律师", insert.getStringExtra("name"));
        assertEquals("杨律师@example.com", insert.getStringExtra("email"));
        assertEquals("13911112222", insert.getStringExtra("phone"));

        pickFromMore(contact, R.string.zm_mm_lbl_auto_answer_on_w12);
        assertTrue(messenger().isAutoAcceptBuddy("yang@chat"));
        // After turning auto-answer on, the menu offers the off label, and picking it clears the
        // setting again.
        pickFromMore(contact, R.string.zm_mm_lbl_auto_answer_off_w12);
        assertFalse(messenger().isAutoAcceptBuddy("yang@chat"));

        // The member count is read first, so the test can check that exactly one member was added.
        int members = messenger().getGroupById("han@conference").getBuddyCount();
        pickFromMore(contact, R.string.zm_msg_add_contact_group_68451);
        AlertDialog2 groups = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.zm_msg_add_contact_group_68451), groups.params.title);
        // Rows in the group dialog are labelled by group name.
        tapRows("韩案组");
        idle();
        assertEquals(members + 1, messenger().getGroupById("han@conference").getBuddyCount());

        pickFromMore(contact, R.string.zm_mm_lbl_alert_available_w12);
        assertTrue(AlertWhenAvailableHelper.getInstance().isInAlertQueen("yang@chat"));
    }

    @Test
    public void theContactIsInvitedAfterConfirmingAndItsNumberCopiedOnALongPress() throws Exception {
        IMAddrBookFragment contact = openBuddy("qin@chat", "秦律师", "13922223333");
        contact.inviteButton.performClick();
        AlertDialog2 confirm = (AlertDialog2) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.zm_msg_invite_by_email_w13, "秦律师"), confirm.messageText.getText().toString());
        // Cancelling starts nothing; confirming starts a SENDTO intent with a mailto address built
        // from the buddy's e-mail.
        confirm.negativeButton.performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        contact.inviteButton.performClick();
        confirm();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:秦律师@example.com", mail.getDataString());

        // The long press opens a list dialog whose copy row puts the shown number on the
        // clipboard.
        contact.phoneText.performLongClick();
        pick(R.string.zm_btn_copy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13922223333", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
