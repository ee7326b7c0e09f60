/*
 * Tests searching a chat's shared files from MMChatActivity. Before each test, four files are
 * registered with the file content manager (once per run), a chat is opened, and its second menu
 * item opens a dialog whose layout holds a key field followed by the results list. The key "brief"
 * is entered and the list is populated before any test reads it. The tests cover matching,
 * ordering, an empty key, rotation and pinning by long press.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.view.mm.MMContentSearchFilesListView;
import com.belrozo.videobox.view.mm.MMZoomFileView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The chat screen's search of shared files: what the key finds, newest first, and pinning one. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilesTest extends AppTestBase {

    private MMContentSearchFilesListView list;
    /**
     * Kept so that a test can recreate the chat.
     */
    private org.robolectric.android.controller.ActivityController<MMChatActivity> turn;

    /**
     * Builds the file's URL from its id, so each file id must be unique.
     */
    private static void share(String id, String name, long time, int type) {
        ZoomFile file = new ZoomFile();
        file.webFileId = id;
        file.fileName = name;
        file.timeStamp = time;
        file.fileType = type;
        file.webUrl = "https://files.test/" + id;
        PTApp.getInstance().getZoomFileContentMgr().addFile(file);
    }

    @Before
    public void searchBriefs() {
        // The messenger keeps its files for the whole run.
        if (PTApp.getInstance().getZoomFileContentMgr().getFileWithWebFileID("sf-1") == null) {
            // For "brief": sf-4 never matches, and sf-3 matches but is type 6, which the
            // assertions show is dropped. The remaining sf-2 (time 300) and sf-1 (time 100) are
            // listed newest first.
            share("sf-1", "Mediation brief 1.pdf", 100, 1);
            share("sf-2", "Mediation BRIEF 2.pdf", 300, 1);
            share("sf-3", "Brief whiteboard", 200, 6);
            share("sf-4", "Settlement.docx", 400, 1);
        }
        MMChatActivity chat = (turn = Robolectric.buildActivity(MMChatActivity.class,
                new Intent().putExtra("sessionId", "li@chat.test")).setup()).get();
        // Child 0 of the dialog's layout is the key field and child 1 is the results list.
        shadowOf(chat).clickMenuItem(1);
        idleMain();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout page = (LinearLayout) shadowOf(dialog).getView();
        list = (MMContentSearchFilesListView) page.getChildAt(1);
        ((EditText) page.getChildAt(0)).setText("brief");
        // The key is set before the items are populated, so the rows reflect the search for
        // "brief".
        shadowOf(list).populateItems();
    }

    private MMZoomFileView row(int i) {
        return (MMZoomFileView) list.getChildAt(i);
    }

    @Test
    public void keyFindsTheFilesNewestFirstWithoutWhiteboards() {
        assertEquals(2, list.getCount());
        assertEquals("Mediation BRIEF 2.pdf", row(0).getText().toString());
        assertEquals("Mediation brief 1.pdf", row(1).getText().toString());
        // "Mediation " is 10 chars, so the match in "Mediation BRIEF 2.pdf" starts at 10, which
        // shows the match ignores case.
        assertEquals(10, list.adapter.items.get(0).file.matchInfos.get(0).highlights.get(0).start);
    }

    @Test
    public void aKeyErasedListsNoFileAsTheMessagesBelowListNone() {
        ((EditText) ((LinearLayout) list.getParent()).getChildAt(0)).setText("");
        assertEquals(0, list.getCount());
    }

    @Test
    public void theKeyStaysWhenThePhoneTurns() {
        turn.recreate();
        // The dialog is rebuilt with the recreated chat, so the latest dialog is read again after
        // the main looper runs.
        idleMain();
        assertEquals("brief", ((EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void longPressPinsTheFile() {
        // Row 1 holds sf-1, the older file.
        row(1).performLongClick();
        idleMain();
        MMZoomFileView pinned = (MMZoomFileView) list.getAdapter().getView(1, null, list);
        assertEquals("★ Mediation brief 1.pdf", pinned.getText().toString());
        // Pinning only adds the star: sf-2 stays at position 0 and the order does not change.
        assertEquals("Mediation BRIEF 2.pdf", ((MMZoomFileView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
