/*
 * Robolectric tests of AlertDialog2 in three forms: a menu fed by an ActionItemList, a
 * single-choice list built from AlertParams, and a message with positive and negative buttons.
 * Each test records what reaches its listener in picked, then checks whether the dialog stays
 * open. listOf reads the dialog's list view after show, and idleMain runs the work the click
 * posts.
 */
package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alririx.lawyerapp.R;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.GraphicsMode;

/** Menu and single-choice dialogs: a picked row reaches the listener, and the dialog closes or keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialog2Test extends AppTestBase {

    private Activity activity;
    /**
     * Collects what listeners receive; a new list is made for each test.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aMenuRowIsHandedToTheListenerAndTheMenuCloses() {
        ActionItemList<ActionItem> menu = new ActionItemList<>(activity, false);
        // The actions differ from the positions: position 1 holds "Join" with action 0.
        menu.addItems(Arrays.asList(new ActionItem(2, "Copy"), new ActionItem(0, "Join"), new ActionItem(1, "Call")));
        AlertDialog2 dialog = new AlertDialog2.Builder(activity)
                .setTitle2(R.string.zm_btn_edit)
                .setAdapter(menu, (d, which) -> picked.add(((ActionItem) menu.getItem(which)).action))
                .create();
        dialog.show();
        ListView list = listOf(dialog);
        assertEquals(3, list.getCount());

        // Tapping position 1 hands action 0 to the listener, not the position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idleMain();

        assertEquals(Arrays.asList(0), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSingleChoiceListMovesItsCheckAndStaysOpen() {
        AlertParams params = new AlertParams(activity);
        // Mode 3 gives the single-choice list, with checkedItem marking row 0 at the start.
        params.mode = 3;
        params.items = new CharSequence[]{"Everyone", "Host only"};
        params.checkedItem = 0;
        // In this mode the picked row reaches cancelListener, which receives the position as
        // which.
        params.cancelListener = (d, which) -> picked.add(which);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        dialog.show();
        ListView list = listOf(dialog);
        QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
        assertEquals(0, adapter.selectedItem);

        // No row view is passed; the click works by position alone.
        list.performItemClick(null, 1, 1);
        idleMain();

        assertEquals(Arrays.asList(1), picked);
        assertEquals(1, adapter.selectedItem);
        // Unlike the menu, a single-choice dialog stays open and moves the check to the new row.
        assertTrue(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aButtonRunsItsListenerThenClosesTheDialog() {
        AlertDialog2 dialog = new AlertDialog2.Builder(activity)
                .setMessage(R.string.zm_lbl_no_bookmark)
                .setPositiveButton(R.string.zm_btn_download_in_background, (d, which) -> picked.add(which))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
        dialog.show();
        idleMain();
        // a long label beside it leaves Cancel whole on a phone
        assertEquals(1, dialog.getButton(-2).getLineCount());

        // -1 is DialogInterface.BUTTON_POSITIVE; its listener gets -1, then the dialog closes.
        dialog.getButton(-1).performClick();
        idleMain();

        assertEquals(Arrays.asList(-1), picked);
        assertFalse(dialog.isShowing());
    }
}
