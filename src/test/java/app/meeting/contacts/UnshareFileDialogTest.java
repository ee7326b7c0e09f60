/*
 * Exercises the dialog that stops sharing a chat file with one contact, both from a long press in
 * a chat's file list and by showing the dialog directly. setUp builds a plain host activity, takes
 * the file content manager and adds the contact that both tests name. In the first test a file is
 * shared with two sessions, the chat's files are opened, and the file is long-pressed and
 * confirmed. Only the share with the open chat may go, and no message dialog may appear. The
 * second test confirms for a file that was never added and expects a message dialog.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.chat.dialog.MessageDialogFragment;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/** Stopping the share of a chat file: a long press on a file of the chat's file list confirms, naming the chat, and removes the share. */
@RunWith(RobolectricTestRunner.class)
public class UnshareFileDialogTest extends AppTestBase {

    private ZMActivity activity;
    private MMFileContentMgr files;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        files = PTApp.getInstance().getZoomFileContentMgr();
        PTApp.getInstance().getZoomMessenger().addBuddy("li@chat.test", "申请人-李", null, null, false);
    }

    /**
     * Shows the dialog as a caller would, with the file id and a JSON share list naming the
     * contact. idleMain lets the fragment transaction run, so getDialog has a dialog to return.
     */
    private AlertDialog2 confirm(String fileId) {
        UnshareFileDialog dialog = new UnshareFileDialog();
        Bundle args = new Bundle();
        args.putString("fileId", fileId);
        args.putString("shareAction", "[{\"jid\":\"li@chat.test\"}]");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "unshare");
        idleMain();
        return (AlertDialog2) dialog.getDialog();
    }

    /**
     * Registers a file whose web URL is built from its id. Callers set further fields, such as the
     * timestamp, on the returned file.
     */
    private ZoomFile addFile(String id) {
        ZoomFile file = new ZoomFile();
        file.webFileId = id;
        file.fileName = "award.pdf";
        file.webUrl = "https://files.test/" + id;
        files.addFile(file);
        return file;
    }

    /** The chat with 申请人-李 opened, Files picked in its menu. */
    private static MMChatActivity openChatsFiles() {
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class, new Intent().putExtra("sessionId", "li@chat.test")).setup().get();
        shadowOf(chat).clickMenuItem(2);
        return chat;
    }

    @Test
    public void aLongPressInTheChatsFilesStopsSharingTheFileWithThatChat() {
        addFile("file-1").timeStamp = System.currentTimeMillis();
        files.addShare("file-1", "li@chat.test");
        // A second share keeps the file shared elsewhere, so the final check can tell removing one
        // share apart from removing the file.
        files.addShare("file-1", "group@chat.test");
        MMChatActivity chat = openChatsFiles();
        idleMain();
        // The chat's file list is shown as the latest AlertDialog, and its content view is the
        // RecyclerView.
        RecyclerView list = (RecyclerView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // The dialog's list is measured and laid out at 480 by 2000 pixels so that it has bound
        // holders for findViewHolderForAdapterPosition to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // The file's row is at adapter position 1 in this list.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idleMain();
        AlertDialog2 dialog = (AlertDialog2) fragmentOf(chat, UnshareFileDialog.class).getDialog();
        String message = ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString();
        assertTrue(message, message.contains("申请人-李"));
        // Button -1 is DialogInterface.BUTTON_POSITIVE, the confirm button.
        dialog.getButton(-1).performClick();
        idleMain();

        // Only the open chat's share is removed, leaving the other session as the single share.
        assertEquals(List.of("group@chat.test"), files.getShares("file-1"));
        assertNull(fragmentOf(chat, MessageDialogFragment.class));
    }

    @Test
    public void aFileNotSharedWithTheContactReportsTheFailure() {
        // file-2 was never added, so confirming cannot remove a share. The dialog must then show a
        // MessageDialogFragment on the host activity.
        confirm("file-2").getButton(-1).performClick();
        idleMain();

        assertNotNull(fragmentOf(activity, MessageDialogFragment.class));
    }
}
