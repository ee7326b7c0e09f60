/*
 * Tests the chat's Files page, which is opened from the third menu item as a dialog holding a
 * RecyclerView backed by FileListAdapter. Helpers register files with the file content manager
 * under a session, open a chat on that session and lay out the list so that view holders exist.
 * The assertions check month header rows, newest-first order, dropped whiteboard and
 * delete-pending files, a closing retention row built from the messenger's local storage interval,
 * a click that opens the file's URL, the dialog surviving rotation, and the grid layout.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import org.robolectric.android.controller.ActivityController;

/** The chat screen's list of the session's files: by month, newest first, with how long they are kept. */
@RunWith(RobolectricTestRunner.class)
public class SessionFilesTest extends AppTestBase {

    /**
     * Files persist in the manager between tests, so an id that already exists is skipped. set()
     * leaves the current seconds and milliseconds in place, and the month is the zero-based
     * Calendar constant.
     */
    private static void share(String id, int month, int day, boolean deletePending) {
        if (PTApp.getInstance().getZoomFileContentMgr().getFileWithWebFileID(id) != null) {
            return;
        }
        Calendar time = Calendar.getInstance();
        time.set(2026, month, day, 12, 0);
        // The flag is set on the object after it is registered, so the test relies on the manager
        // keeping that same instance.
        addFile(id, "files@chat.test", id + ".pdf", time.getTimeInMillis()).deletePending = deletePending;
    }

    private static ZoomFile addFile(String id, String sessionId, String fileName, long time) {
        ZoomFile file = new ZoomFile();
        file.webFileId = id;
        file.sessionId = sessionId;
        file.fileName = fileName;
        file.webUrl = "https://files.test/" + id;
        file.timeStamp = time;
        PTApp.getInstance().getZoomFileContentMgr().addFile(file);
        return file;
    }

    private static ActivityController<MMChatActivity> openChat(String sessionId) {
        return Robolectric.buildActivity(MMChatActivity.class, new Intent().putExtra("sessionId", sessionId)).setup();
    }

    /** Lays the list out 480 wide and 2000 high. */
    private static void layOut(RecyclerView list) {
        // Exact measure specs give the list a fixed 480×2000 size, which a test view needs before
        // it lays out any children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** The chat's Files page (its third menu item), opened. */
    private static RecyclerView openFiles(MMChatActivity chat) {
        shadowOf(chat).clickMenuItem(2);
        idleMain();
        // The dialog's view is the RecyclerView itself, not a wrapper around it.
        return (RecyclerView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
    }

    @Test
    public void filesByMonthNewestFirstThenTheRetention() {
        share("jan", Calendar.JANUARY, 15, false);
        share("mar-a", Calendar.MARCH, 10, false);
        share("mar-b", Calendar.MARCH, 20, false);
        share("gone", Calendar.MARCH, 25, true);
        // A type-6 file with timestamp 1 is expected to be absent from the rows.
        addFile("wb", "files@chat.test", "wb", 1).fileType = 6;
        // An interval of (100, 0, 0) is expected to read as 100 years in the retention row.
        PTApp.getInstance().getZoomMessenger().localStorageTimeInterval = new PTAppProtos.LocalStorageTimeInterval(100, 0, 0);
        MMChatActivity chat = openChat("files@chat.test").get();
        RecyclerView list = openFiles(chat);
        FileListAdapter adapter = (FileListAdapter) list.getAdapter();

        assertEquals(7, adapter.getItemCount());
        // March is month 2 in Calendar but is labelled "2026-3": one-based and not zero-padded.
        assertEquals("2026-3", adapter.getRow(0).label);
        assertEquals("mar-b", adapter.getRow(1).file.fileId);
        // The delete-pending "gone" file is expected to be absent, so mar-a follows mar-b
        // directly.
        assertEquals("mar-a", adapter.getRow(2).file.fileId);
        assertEquals("2026-1", adapter.getRow(3).label);
        assertEquals("jan", adapter.getRow(4).file.fileId);
        assertEquals("Messages and files are kept on this device for 100 years.", adapter.getRow(5).label);

        layOut(list);
        // Position 1 is mar-b, whose URL is expected as the data of the started activity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals("https://files.test/mar-b", opened.getDataString());
    }

    @Test
    public void theFilesDialogOpenComesBackWhenThePhoneTurns() {
        ActivityController<MMChatActivity> chat = openChat("files@chat.test");
        // The menu item is tapped before recreate, so the dialog has to be rebuilt by the
        // recreated activity.
        shadowOf(chat.get()).clickMenuItem(2);
        chat.recreate();
        idleMain();
        RecyclerView list = (RecyclerView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // The rebuilt list must belong to the new activity, not the one that was destroyed.
        assertEquals(chat.get(), list.getContext());
    }

    @Test
    public void theFilesLieInAGridUnderTheirMonth() throws Exception {
        for (String id : new String[]{"grid-a", "grid-b"}) {
            // Each image file is given a local path, which the grid cell is expected to show.
            addFile(id, "grid@chat.test", id + ".png", System.currentTimeMillis()).localPath = solidPng(id, 0);
        }
        // Kept a day: a file of two days ago is gone.
        addFile("grid-old", "grid@chat.test", "old.png", System.currentTimeMillis() - 2 * 86400000L);
        // A (0, 0, 1) interval keeps files one day and reads as 24 hours, so grid-old (two days)
        // is expected to be absent.
        PTApp.getInstance().getZoomMessenger().localStorageTimeInterval = new PTAppProtos.LocalStorageTimeInterval(0, 0, 1);
        MMChatActivity chat = openChat("grid@chat.test").get();
        RecyclerView list = openFiles(chat);
        // Rows are the month header at 0, grid-a and grid-b at 1 and 2, and the retention row at
        // 3.
        assertEquals("Messages and files are kept on this device for 24 hours.", ((FileListAdapter) list.getAdapter()).getRow(3).label);
        layOut(list);

        View month = list.findViewHolderForAdapterPosition(0).itemView;
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(480, month.getWidth());
        // 160 px is a third of 480, so a file cell is no wider than a third of the list, and two
        // files share a row.
        assertTrue(first.getWidth() <= 480 / 3);
        assertEquals(first.getTop(), second.getTop());
        // The cell's drawable is expected to report a width of 8 for the image at the file's local
        // path.
        assertEquals(8, ((android.widget.ImageView) first).getDrawable().getIntrinsicWidth());
    }
}
