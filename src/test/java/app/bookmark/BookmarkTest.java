/*
 * Robolectric tests that drive the bookmark pages hosted in SimpleActivity. The join screen opens
 * the list for a result and gets the picked URL back. The add page stores the offered title and
 * URL, edit mode opens a row's editor and deletes rows, and the add page stops at a limit. Each
 * test starts with the SDK started and the saved bookmarks cleared, and a fresh BookmarkStore
 * reads back what the pages saved.
 */
package app.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.util.PreferenceUtil;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.chat.dialog.ParticipantsListTest;
import android.view.View;
import android.view.MotionEvent;
import java.time.Duration;
import android.view.ViewGroup;

/** Browser bookmarks: add the current page, pick it to open its URL, edit and delete it. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest extends AppTestBase {

    @Before
    public void startSdk() {
        // The SDK keeps its preferences once the app has initialised it on a supported device.
        ParticipantsListTest.startSdk(app);
        // Lets the vendor's (refusing) answer arrive, so no request stays pending.
        idleMain();
        // Clears the saved list so that no test sees another test's bookmarks.
        PreferenceUtil.saveStringValue("bookmarks", null);
    }

    private ActivityController<SimpleActivity> open(Intent intent) {
        // setup() runs the activity through create, start and resume.
        ActivityController<SimpleActivity> page = Robolectric.buildActivity(SimpleActivity.class, intent).setup();
        // Runs posted main-thread tasks so the page's views are filled before the test reads them.
        idleMain();
        return page;
    }

    /** The list page of one bookmark, in edit mode. */
    private ActivityController<SimpleActivity> editingOne() throws Exception {
        BookmarkStore store = new BookmarkStore();
        store.bookmarks.add(new BookmarkItem("Only", "https://example.test/only"));
        // Saved before the page opens, so the list loads this one bookmark when it is created.
        store.saveBookmarks();
        ActivityController<SimpleActivity> listPage = openPage(BookmarkListFragment.class, null);
        listPage.get().findViewById(R.id.btnEdit).performClick();
        return listPage;
    }

    private Intent next(android.app.Activity from) {
        // Takes the next started intent off the shadow's queue, so each call returns a different
        // launch.
        return shadowOf(from).getNextStartedActivity();
    }

    private ListView list(SimpleActivity page) {
        return page.findViewById(R.id.bookmarkListView);
    }

    @Test
    public void theJoinScreenBookmarksThePageAndJoinsThePickedUrl() {
        Intent join = new Intent(app, JoinByURLActivity.class)
                .putExtra("bookmark_title", "Court rules")
                .putExtra("bookmark_url", "https://example.test/rules");
        JoinByURLActivity joinScreen = Robolectric.buildActivity(JoinByURLActivity.class, join).setup().get();
        // The join screen opened the list for a result; offer holds that intent and its request
        // code.
        ShadowActivity.IntentForResult offer = shadowOf(joinScreen).getNextStartedActivityForResult();
        ActivityController<SimpleActivity> listPage = open(offer.intent);
        SimpleActivity lists = listPage.get();
        assertEquals(0, list(lists).getCount());
        // 0 is View.VISIBLE: the empty-list text is shown.
        assertEquals(0, lists.findViewById(R.id.txtNoBookmark).getVisibility());

        lists.findViewById(R.id.btnAdd).performClick();
        SimpleActivity add = open(next(lists)).get();
        assertEquals("Court rules", ((EditText) add.findViewById(R.id.edtTitle)).getText().toString());
        add.findViewById(R.id.btnStore).performClick();
        // Storing finishes the add page.
        assertTrue(add.isFinishing());

        // Pausing and resuming makes the list show the newly stored bookmark.
        listPage.pause().resume();
        assertEquals(1, list(lists).getCount());
        list(lists).performItemClick(null, 0, 0);
        // -1 is Activity.RESULT_OK: picking a row returns its URL to the caller.
        assertEquals(-1, shadowOf(lists).getResultCode());
        assertEquals("https://example.test/rules", shadowOf(lists).getResultIntent().getStringExtra("bookmark_url"));

        // The picked URL goes to the engine, which refuses it: the SDK is not authorised.
        int[] failure = {0};
        PTUI.getInstance().addConfFailListener((code, internal) -> failure[0] = code);
        // Hands the list's result back to the join screen as if the list had just closed.
        shadowOf(joinScreen).callOnActivityResult(offer.requestCode, -1, shadowOf(lists).getResultIntent());
        assertEquals(Mainboard.CONF_FAIL_SDK_NOT_AUTHORISED, failure[0]);
        // ... in an alert, told again when the phone turns
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        joinScreen.recreate();
        idleMain();
        // After recreate, a new dialog is shown rather than the old one.
        assertTrue(ShadowDialog.getLatestDialog() != alert);
    }

    @Test
    public void inEditModeARowOpensItsEditorAndItsDeleteButtonRemovesIt() throws Exception {
        BookmarkStore store = new BookmarkStore();
        store.bookmarks.add(new BookmarkItem("Old", "https://example.test/old"));
        store.bookmarks.add(new BookmarkItem("Other", "https://example.test/other"));
        store.saveBookmarks();
        ActivityController<SimpleActivity> listPage = openPage(BookmarkListFragment.class, null);
        SimpleActivity lists = listPage.get();

        Button edit = lists.findViewById(R.id.btnEdit);
        edit.performClick();
        // In edit mode, the edit button reads Done.
        assertEquals(lists.getString(R.string.zm_btn_done), edit.getText().toString());
        // A finger's tap on the row (beside its delete button) opens the editor.
        ListView shown = list(lists);
        // A height spec of 0 is UNSPECIFIED; measuring and laying out creates the rows, so the
        // touch at (50, 20) lands on the first row.
        shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        shown.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 20, 0));
        // Lets the list's posted tap handling run before the editor launch is read.
        idleFor(Duration.ofSeconds(1));
        SimpleActivity editor = open(next(lists)).get();
        ((EditText) editor.findViewById(R.id.txtURL)).setText("https://example.test/new");
        editor.findViewById(R.id.btnSave).performClick();
        // A fresh store reads the saved data, which proves the editor persisted the first row's
        // new URL.
        assertEquals("https://example.test/new", new BookmarkStore().bookmarks.get(0).url);

        listPage.pause().resume();
        ListView rows = list(lists);
        // Measuring and laying out again recreates the rows after the reload.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // The second row, "Other"; its child 1 is the delete button.
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        // The SDK's image buttons drop a tap within half a second of the last (or of the clock's start).
        idleFor(Duration.ofSeconds(1));
        row.getChildAt(1).performClick();
        assertEquals(1, new BookmarkStore().bookmarks.size());
        // Only "Old" remains, so the delete removed the tapped row and no other.
        assertEquals("Old", new BookmarkStore().bookmarks.get(0).title);
    }

    @Test
    public void deletingTheLastBookmarkInEditModeLeavesTheEmptyPageWithItsAddAndDone() throws Exception {
        // Starts on the list page in edit mode, holding the single "Only" bookmark.
        ActivityController<SimpleActivity> listPage = editingOne();
        SimpleActivity lists = listPage.get();
        ListView rows = list(lists);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        idleFor(Duration.ofSeconds(1));
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // The delete is saved straight away, not only when edit mode ends.
        assertEquals(0, new BookmarkStore().bookmarks.size());

        // The page tells there are none and offers Add and Done, now and when shown again.
        for (int shown = 0; shown < 2; shown++) {
            assertEquals(View.VISIBLE, lists.findViewById(R.id.txtNoBookmark).getVisibility());
            assertEquals(View.VISIBLE, lists.findViewById(R.id.btnAdd).getVisibility());
            assertEquals(View.VISIBLE, lists.findViewById(R.id.btnDone).getVisibility());
            // The second pass checks the same views after a pause and resume.
            listPage.pause().resume();
        }
    }

    @Test
    public void editModeStaysWhenThePhoneTurns() throws Exception {
        // recreate() rebuilds the activity as a configuration change would; the button still reads
        // Done.
        Button edit = editingOne().recreate().get().findViewById(R.id.btnEdit);
        assertEquals(edit.getContext().getString(R.string.zm_btn_done), edit.getText().toString());
    }

    @Test
    public void theEditorWithoutAPositionAndTheAddLimit() throws Exception {
        SimpleActivity editor = openPage(BookmarkEditFragment.class, new Bundle()).get();
        assertEquals("", ((TextView) editor.findViewById(R.id.txtURL)).getText().toString());
        // An editor opened with empty arguments has no bookmark, so its URL is empty and Save
        // stays disabled.
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());

        BookmarkStore store = new BookmarkStore();
        // 127 saved bookmarks sit just one below the 128 that the last assertion expects.
        for (int i = 0; i < 127; i++) {
            store.bookmarks.add(new BookmarkItem("t" + i, "u" + i));
        }
        store.saveBookmarks();
        Bundle args = new Bundle();
        args.putString("bookmark_url", "https://example.test/one-too-many");
        SimpleActivity add = openPage(BookmarkAddFragment.class, args).get();
        add.findViewById(R.id.btnStore).performClick();
        add.findViewById(R.id.btnStore).performClick();
        // Two taps leave 128: the first tap adds the offered URL and the second adds nothing.
        assertEquals(128, new BookmarkStore().bookmarks.size());
    }
}
