/*
 * Drives the meeting's invite page through a Robolectric-built meeting activity. @Before adds
 * three contacts to the messenger, starts a conference, opens the page from the meeting's menu and
 * types a key that matches two of the contacts. Tests then tap list rows, edit the text box
 * directly and click buttons. They check the chips spanned into the box, the rows' check state,
 * the adapter's items, the waiting dialog and the invitation messages sent. Every read of a row
 * goes through row(), which repopulates the list first, so a row read after a click reflects the
 * new state.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.InviteBuddyItemView;
import com.belrozo.videobox.view.InviteBuddyListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.chat.dialog.NotifyTipFragment;
import us.zoom.androidlib.app.ZMActivity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.MotionEvent;

/** The meeting's invite screen: contacts filtered by what is typed, the checked ones shown as chips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteContactsTest extends com.alririx.lawyerapp.AppTestBase {

    /**
     * Read from the PTApp instance when the test object is built; the contacts added below go into
     * it, and removals in the tests act on the same instance.
     */
    private final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    private NotifyTipFragment screen;
    private InviteBuddyListView list;
    private org.robolectric.android.controller.ActivityController<com.belrozo.videobox.ConfActivityNormal> meetingScreen;

    @Before
    public void threeContacts() throws Exception {
        messenger.addBuddy("inv-zhao@xmpp", "Inv Zhao Min", "zhao@court.cn", null, false);
        // Only the second contact gets a local picture, a solid PNG of one colour, which the first
        // test reads back from its row's avatar.
        messenger.addBuddy("inv-li@xmpp", "Inv Li Lei", "li@firm.cn", null, false).localPicturePath = solidPng("li.png", 0xFF0000CC);
        messenger.addBuddy("inv-sun@xmpp", "Sun Hao", "sun@court.cn", null, false);
        // The page is opened from a running meeting, so the conference must exist before the
        // activity is built; invitations() expects this meeting number in the message it looks
        // for.
        com.belrozo.videobox.confapp.ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        meetingScreen = Robolectric.buildActivity(com.belrozo.videobox.ConfActivityNormal.class).setup();
        ZMActivity meeting = meetingScreen.get();
        // Menu item 2 of the meeting screen leads to the page; idling the main looper lets the
        // fragment transaction finish before fragmentOf looks it up.
        shadowOf(meeting).clickMenuItem(2);
        idleMain();
        screen = fragmentOf(meeting, NotifyTipFragment.class);
        list = screen.listView;
        // The key with its trailing space matches the two names that begin with "Inv" and not the
        // third, and getSearchKey later reports it as "inv".
        screen.selectedEdit.setText("inv ");
        shadowOf(list).populateItems();
    }

    /**
     * Populates the list again before every read, so child i matches the adapter's items after the
     * latest click or text change.
     */
    private InviteBuddyItemView row(int i) {
        shadowOf(list).populateItems();
        return (InviteBuddyItemView) list.getChildAt(i);
    }

    @Test
    public void twoCheckedContactsBecomeChipsBeforeTheTypedKey() {
        // Two items for the key "inv ": the third contact is filtered out.
        assertEquals(2, list.adapter.getCount());
        assertEquals("Search contacts", "" + screen.selectedEdit.getHint());
        assertEquals("Inv Li Lei", row(0).name.getText().toString());
        assertEquals("zhao@court.cn", row(1).email.getText().toString());
        // The email text takes the row's spare width through a layout weight of 1.
        assertEquals(1, ((android.widget.LinearLayout.LayoutParams) row(1).email.getLayoutParams()).weight, 0);
        android.graphics.drawable.Drawable li = row(0).avatar.getDrawable();
        assertTrue("Li's picture", li instanceof BitmapDrawable);
        // Pixel (4, 4) of the avatar's bitmap carries the colour solidPng was given, so the drawn
        // picture is the local one; the drawable reports an intrinsic height of 64.
        assertEquals(0xFF0000CC, ((BitmapDrawable) li).getBitmap().getPixel(4, 4));
        assertEquals(64, li.getIntrinsicHeight());
        // Zhao's row is clicked before Li's, so Zhao's chip is the first span and covers exactly
        // the contact's name in the box; the typed key stays after the chips and is still what the
        // search uses.
        list.performItemClick(row(1), 1, 1);
        list.performItemClick(row(0), 0, 0);
        Editable text = screen.selectedEdit.getText();
        InviteItemView[] chips = text.getSpans(0, text.length(), InviteItemView.class);
        assertEquals(2, chips.length);
        assertEquals("inv-zhao@xmpp", chips[0].item.id);
        assertEquals("Inv Zhao Min", text.subSequence(text.getSpanStart(chips[0]), text.getSpanEnd(chips[0])).toString());
        assertEquals("inv", screen.getSearchKey());
        assertTrue(row(0).check.isChecked() && row(1).check.isChecked());

        // A second click on Zhao's row unchecks it: its chip leaves the box, one item stays
        // selected, and the checked and unchecked rows give different marks.
        list.performItemClick(row(1), 1, 1);
        assertEquals(1, screen.selectedEdit.getText().getSpans(0, screen.selectedEdit.length(), InviteItemView.class).length);
        assertFalse(row(1).check.isChecked());
        assertEquals(1, list.getSelectedItems().size());
        org.junit.Assert.assertNotEquals("tick", FavoriteContactsTest.mark(row(0)), FavoriteContactsTest.mark(row(1)));
        // A row laid out again shows the contact it was last bound to.
        idleMain();
        assertEquals("Inv Li Lei", row(0).name.getText().toString());
        // The checked contact and the typed key stay when the phone turns.
        meetingScreen.recreate();
        idleMain();
        screen = fragmentOf(meetingScreen.get(), NotifyTipFragment.class);
        // With Zhao unchecked, the box holds the one remaining chip's name followed by the typed
        // key, here "Inv Li Lei inv".
        assertEquals("Inv Li Lei inv", screen.selectedEdit.getText().toString());
        // A new process knows no contact yet.
        android.os.Bundle saved = new android.os.Bundle();
        // State is saved through the full pause, stop, save, destroy order; then the static PTApp
        // instance is cleared by reflection, so the activity is rebuilt from the bundle with no
        // engine state, and the test passes if that setup completes.
        meetingScreen.pause().stop().saveInstanceState(saved).destroy();
        org.robolectric.util.ReflectionHelpers.setStaticField(PTApp.class, "instance", null);
        Robolectric.buildActivity(meetingScreen.get().getClass()).setup(saved);
    }

    @Test
    public void aChipBackspacedIntoLetsItsContactGo() {
        // First row, then second row: one chip each, in that order.
        list.performItemClick(row(0), 0, 0);
        list.performItemClick(row(1), 1, 1);
        Editable text = screen.selectedEdit.getText();
        // Backspace over the typed key and the space, then into the last chip's name.
        InviteItemView last = text.getSpans(0, text.length(), InviteItemView.class)[1];
        // Deleting from one character before the last chip's end to the end of the text removes
        // the typed key, the space and that chip's final character; the cut chip is dropped
        // together with its contact's selection.
        text.delete(text.getSpanEnd(last) - 1, text.length());
        InviteItemView[] chips = screen.selectedEdit.getText().getSpans(0, screen.selectedEdit.length(), InviteItemView.class);
        assertEquals(1, chips.length);
        assertEquals("inv-li@xmpp", chips[0].item.id);
        assertEquals(1, list.getSelectedItems().size());
        assertFalse(row(1).check.isChecked());
    }

    @Test
    public void aContactWithNoEmailIsFoundOnlyByItsName() {
        // This contact has no email, so its name is the only thing the key can match, and "Chen
        // Bo" has no "l".
        messenger.addBuddy("inv-chen@xmpp", "Chen Bo", null, null, false);
        screen.selectedEdit.setText("l");
        java.util.List<String> shown = new java.util.ArrayList<>();
        // The items are read right after setText, with no idling, so the filter must follow the
        // text as it changes.
        for (InviteBuddyItem item : list.adapter.items) {
            shown.add(item.name);
        }
        // Removed before the assertions, so the added contact is gone from the messenger even if
        // one of them fails.
        messenger.removeBuddy("inv-chen@xmpp");
        assertTrue(shown.contains("Inv Li Lei"));
        assertFalse(shown.contains("Chen Bo"));
    }

    @Test
    public void aContactAddedOrRemovedWhileSearchingFollowsTheTypedKey() {
        // Li is checked first, so the removal below hits a contact with a chip in the box.
        list.performItemClick(row(0), 0, 0);
        // With "inv" still the key, the new "Inv Wu" must appear, "Zhou Yi" must not, and removing
        // Li takes its row away, leaving exactly the two names asserted below.
        messenger.addBuddy("inv-wu@xmpp", "Inv Wu", null, null, false);
        messenger.addBuddy("zhou@xmpp", "Zhou Yi", null, null, false);
        messenger.removeBuddy("inv-li@xmpp");
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (InviteBuddyItem item : list.adapter.items) {
            shown.add(item.name);
        }
        assertEquals(java.util.Arrays.asList("Inv Wu", "Inv Zhao Min"), shown);
        // Nor does the removed contact's chip stay, as if they would be invited.
        assertEquals("inv", screen.selectedEdit.getText().toString());
    }

    @Test
    public void tappingAChipPutsTheCaretAfterIt() {
        // Two chips, so the second has text on both sides of it.
        list.performItemClick(row(0), 0, 0);
        list.performItemClick(row(1), 1, 1);
        android.widget.EditText edit = screen.selectedEdit;
        // An exact 2000 by 200 measure and layout give the EditText a text Layout, which
        // getPrimaryHorizontal needs to map a character offset to an x position.
        edit.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 2000, 200);
        Editable text = edit.getText();
        InviteItemView second = text.getSpans(0, text.length(), InviteItemView.class)[1];
        // Two characters into the second chip, so the tap lands inside it rather than on an edge;
        // x adds the total left padding because Layout offsets start inside it.
        int inside = text.getSpanStart(second) + 2;
        float x = edit.getLayout().getPrimaryHorizontal(inside) + edit.getTotalPaddingLeft();
        float y = edit.getTotalPaddingTop() + 5;
        // The caret starts at 0, so ending at the chip's end shows that the tap moved it.
        edit.setSelection(0);
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms later and 3 px to the right, a small move that still counts as
        // a tap.
        edit.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x + 3, y, 0));
        idleMain();
        assertEquals(text.getSpanEnd(second), edit.getSelectionEnd());
        assertTrue(edit.isCursorVisible());
    }

    @Test
    public void theDirectorySearchShowsOneWaitingDialogOnlyWhenConnected() {
        // A key that matches no contact leaves the adapter empty.
        screen.selectedEdit.setText("no such name");
        assertEquals(0, list.adapter.getCount());
        // With the connection down, clicking the search row opens no dialog, so waitingDialog
        // stays null.
        messenger.setConnectionGood(false);
        list.searchRow.performClick();
        assertNull(screen.waitingDialog);
        messenger.setConnectionGood(true);
        list.searchRow.performClick();
        assertTrue(screen.waitingDialog.isShowing());
        // A second click while connected dismisses the first dialog and shows a new one in its
        // place, so only one is open at a time.
        android.app.ProgressDialog first = screen.waitingDialog;
        list.searchRow.performClick();
        assertFalse(first.isShowing());
        assertTrue(screen.waitingDialog.isShowing());
        // The search's answer closes the dialog, which the user cannot cancel.
        idleMain();
        assertFalse(screen.waitingDialog.isShowing());
    }

    private int invitations(String jid, String invitation) {
        int count = 0;
        for (com.belrozo.videobox.ptapp.mm.ZoomMessage message : messenger.getSessionById(jid).getMessages()) {
            count += (invitation + "\nhttps://zoom.us/j/812345678").equals(message.getBody()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theCheckedContactsAreInvitedIntoTheMeeting() {
        // First row, second row, then first row again: the repeat click unchecks it, so only the
        // second row's contact is invited, giving the counts 1 and 0 below.
        list.performItemClick(row(0), 0, 0);
        list.performItemClick(row(1), 1, 1);
        list.performItemClick(row(0), 0, 0);
        String invitation = screen.getString(com.alririx.lawyerapp.R.string.zm_msg_invitation_message_template);
        // The keyboard is opened first, so the assertion after the click shows that inviting
        // closes it.
        us.zoom.androidlib.util.UIUtil.openSoftKeyboard(screen.getActivity(), screen.selectedEdit);
        screen.inviteButton.performClick();
        idleMain();
        // The keyboard goes with the page, as when a touch on the meeting closes it.
        assertFalse(shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService("input_method")).isSoftInputVisible());
        assertEquals(1, invitations("inv-zhao@xmpp", invitation));
        assertEquals(0, invitations("inv-li@xmpp", invitation));
        // Once the invitations are sent and the looper idles, the page is no longer added to the
        // activity.
        assertFalse(screen.isAdded());
    }
}
