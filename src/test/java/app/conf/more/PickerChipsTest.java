/*
 * Drives the contact picker screen under Robolectric. Contacts are added to the messenger before
 * the activity is built, and each row is found by jid through the adapter. Rows are ticked either
 * by real touch events or by performItemClick, and the chips are read back as spans in the
 * selected-contacts text. The first test checks that each tick makes one chip and that unticking
 * removes only that contact's chip. The second checks that a tick survives recreation of the
 * activity and reaches the result intent when OK is pressed.
 */
package app.conf.more;

import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.MotionEvent;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.meeting.contacts.ContactItem;

/** The contact picker: each ticked contact stands as a chip above the list. */
@RunWith(RobolectricTestRunner.class)
public class PickerChipsTest extends AppTestBase {

    private MMSelectContactsActivity picker;

    /**
     * Scans adapter positions upward from 0 until an item's jid matches and returns that position;
     * a match is the loop's only exit, so the jid must be in the list.
     */
    private int row(String jid) {
        int i = 0;
        while (!jid.equals(((ContactItem) picker.adapter.getItem(i)).jid)) {
            i++;
        }
        return i;
    }

    /** A finger's tap on row i, as on a phone. */
    private void tap(int i) {
        // setSelection scrolls row i into view, and the one-second idle lets the list lay out.
        // getChildAt counts from the first visible row, so row i's view is child i minus
        // getFirstVisiblePosition.
        picker.listView.setSelection(i);
        idleFor(ofSeconds(1));
        float y = picker.listView.getChildAt(i - picker.listView.getFirstVisiblePosition()).getTop() + 9;
        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP, both at x 9 and nine pixels
        // below the row's top. Event times 0 and 9 make a 9 ms press, far under the long-press
        // timeout, so the list treats it as a tap.
        picker.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 9, y, 0));
        picker.listView.dispatchTouchEvent(MotionEvent.obtain(0, 9, 1, 9, y, 0));
        // Idling again lets the click that the list posts after ACTION_UP run before the caller
        // reads any state.
        idleFor(ofSeconds(1));
    }

    /**
     * The chips are the ZoomBuddyItemView spans across the whole of selectedView's text; the cast
     * expects that text to be a Spanned.
     */
    private ZoomBuddyItemView[] chips() {
        Spanned text = (Spanned) picker.selectedView.getText();
        return text.getSpans(0, text.length(), ZoomBuddyItemView.class);
    }

    @Test
    public void tickedContactsBecomeChipsAndAnUntickedOneLeaves() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy("chip-zhao@xmpp", "Chip Zhao", null, null, false);
        messenger.addBuddy("chip-li@xmpp", "Chip Li", null, null, false);
        picker = Robolectric.buildActivity(MMSelectContactsActivity.class,
                new Intent().putExtra("options", new MMSelectContactsActivity.a_2())).setup().get();
        int zhao = row("chip-zhao@xmpp");
        int li = row("chip-li@xmpp");
        // Listed by name, not in the order the messenger got them.
        org.junit.Assert.assertTrue(li < zhao);
        tap(zhao);
        tap(li);
        // Both the list's checked count and the chip count must reach 2, so each tap ticks its row
        // and each ticked row adds a chip of its own.
        assertEquals(2, picker.listView.getCheckedItemCount());
        assertEquals(2, chips().length);

        // performItemClick on a row that is already ticked unticks it. The one chip left must be
        // the other contact's, and its span must cover exactly that contact's display name.
        picker.listView.performItemClick(null, zhao, zhao);
        ZoomBuddyItemView[] chips = chips();
        assertEquals(1, chips.length);
        assertEquals("chip-li@xmpp", chips[0].itemBinder.jid);
        Spanned text = (Spanned) picker.selectedView.getText();
        assertEquals("Chip Li", text.subSequence(text.getSpanStart(chips[0]), text.getSpanEnd(chips[0])).toString());
    }

    @Test
    public void tickedContactsAreKeptWhenThePickerIsMadeAgain() {
        PTApp.getInstance().getZoomMessenger().addBuddy("chip-wu@xmpp", "Chip Wu", null, null, false);
        org.robolectric.android.controller.ActivityController<MMSelectContactsActivity> controller = Robolectric.buildActivity(
                MMSelectContactsActivity.class, new Intent().putExtra("options", new MMSelectContactsActivity.a_2())).setup();
        picker = controller.get();
        int wu = row("chip-wu@xmpp");
        picker.listView.performItemClick(null, wu, wu);
        // recreate() destroys and rebuilds the activity, so a chip on the new instance shows the
        // tick outlived the first instance's views.
        picker = controller.recreate().get();
        assertEquals(1, chips().length);
        // Pressing OK sets the result intent. Its selectedItems extra is cast to a List, and field
        // h of the first entry must equal the ticked jid.
        picker.okButton.performClick();
        java.util.List<?> picked = (java.util.List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedItems");
        assertEquals("chip-wu@xmpp", ((com.belrozo.videobox.view.IMAddrBookItem) picked.get(0)).h);
    }
}
