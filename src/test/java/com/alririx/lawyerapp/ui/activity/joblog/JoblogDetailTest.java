/*
 * Tests the work-log detail screen against the test server: what it shows, its photo pager, and
 * the results it hands back. Each test logs in and takes the user's first seeded log. The screen
 * is started with a Joblog carrying only that ID and a stale description, so every field it shows
 * must come from the server's detail reply. The detail reports a confirmed delete with result code
 * 101 and a passed-on edit with 102, each with the log as the "item" extra. Two tests rotate the
 * screen to check that these results survive recreation.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.backend.Store;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** Work-log detail: the entry from Detail.ashx, its photos, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class JoblogDetailTest extends AppTestBase {

    /**
     * The logged-in user's ID, the key of the store's joblogs map.
     */
    private int user;
    /**
     * The seeded row held by reference, so the tests can change its FileList before opening and
     * check its removal after a delete.
     */
    private Map<String, Object> entry;

    @Before
    public void logIn() throws Exception {
        user = login().ID;
        entry = server.store.joblogs.get(user).get(0);
    }

    private ActivityController<JoblogDetailActivity_> screen() throws Exception {
        Joblog passed = new Joblog();
        passed.ID = (Integer) entry.get("ID");
        // A description that differs from the stored one, so the test can tell whether the screen
        // shows server data or the passed extra.
        passed.Des = "旧内容";
        Intent intent = new Intent(app, JoblogDetailActivity_.class).putExtra("joblogItem", passed);
        ActivityController<JoblogDetailActivity_> screen = Robolectric.buildActivity(JoblogDetailActivity_.class, intent).setup();
        idle();
        return screen;
    }

    private JoblogDetailActivity_ open() throws Exception {
        return screen().get();
    }

    @Test
    public void showsTheEntryAndOpensItsPhotos() throws Exception {
        // Two photo rows served from the test server, set before the screen loads the entry.
        entry.put("FileList", List.of(
                Store.row("ID", 1, "FilePath", server.baseUrl() + "img/a.png"), Store.row("ID", 2, "FilePath", server.baseUrl() + "img/b.png")));
        JoblogDetailActivity_ activity = open();
        // The stored description is shown, not the stale "旧内容" from the intent.
        assertEquals(entry.get("Des"), activity.desView.getText().toString());
        assertEquals(entry.get("V1Name"), activity.v1NameView.getText().toString());
        assertEquals(entry.get("BegTime"), activity.beginTimeView.getText().toString());
        assertEquals(entry.get("Address"), activity.addressView.getText().toString());
        assertEquals(String.valueOf(entry.get("JmVisitNum")), activity.jmVisitNumView.getText().toString());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("item", activity.joblog)); // edited, photos kept
        assertEquals(2, activity.imageContainer.getChildCount());

        // Tapping the second photo opens the pager with every path of the log and the start index
        // 1.
        activity.imageContainer.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(activity.joblog.getFilePathArray(), next.getStringArrayExtra("images"));
        assertEquals(1, next.getIntExtra("index", -1));
    }

    @Test
    public void deleteAsksThenRemovesTheEntry() throws Exception {
        JoblogDetailActivity_ activity = open();
        activity.findViewById(R.id.deleteBtn).performClick();
        // Cancelling the confirmation sends nothing, so the entry is still in the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(server.store.joblogs.get(user).contains(entry));

        activity.findViewById(R.id.deleteBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, server.store.joblogs.get(user).indexOf(entry));
        // After a confirmed delete the screen returns 101 with the deleted log's ID and closes.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(entry.get("ID"), ((Joblog) shadowOf(activity).getResultIntent().getSerializableExtra("item")).ID);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeleteSentAsThePhoneTurnsClosesTheEntry() throws Exception {
        ActivityController<JoblogDetailActivity_> screen = screen();
        screen.get().findViewById(R.id.deleteBtn).performClick();
        // With the server's lock held, the confirm and the rotation both happen before the delete
        // reply is handled, so the 101 result must land on the recreated activity.
        synchronized (server) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            turn(screen);
        }
        idle();
        assertEquals(101, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void editOpensTheFormAndPassesTheResultOn() throws Exception {
        JoblogDetailActivity_ activity = open();
        activity.findViewById(R.id.editBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(JoblogAddActivity_.class.getName(), started.intent.getComponent().getClassName());
        // The edit form receives the detail's current log as its "joblogItem".
        assertEquals(activity.joblog, started.intent.getSerializableExtra("joblogItem"));

        Joblog edited = activity.joblog;
        edited.Des = "新内容";
        // An edited log with no file list must hide the whole photo section, that is, the
        // container's parent.
        edited.FileList = null;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("item", edited));
        // The edit result is passed on as 102, and the shown text is refreshed from the returned
        // log.
        assertEquals(102, shadowOf(activity).getResultCode());
        assertEquals("新内容", activity.desView.getText().toString());
        assertEquals(View.GONE, ((View) activity.imageContainer.getParent()).getVisibility());
    }

    @Test
    public void anEditIsStillPassedOnAfterTurningThePhone() throws Exception {
        ActivityController<JoblogDetailActivity_> screen = screen();
        screen.get().findViewById(R.id.editBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        Joblog edited = screen.get().joblog;
        edited.Des = "新内容";
        shadowOf(screen.get()).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("item", edited));

        // The 102 result and the edited log, set before the recreate, must still be there
        // afterwards.
        screen.recreate();
        idle();
        assertEquals(102, shadowOf(screen.get()).getResultCode());
        assertEquals("新内容", ((Joblog) shadowOf(screen.get()).getResultIntent().getSerializableExtra("item")).Des);
    }
}
