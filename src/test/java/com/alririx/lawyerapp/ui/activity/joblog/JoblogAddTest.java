/*
 * Robolectric tests that drive the work-log form against the in-process test server from
 * AppTestBase, then read what that server stored for the logged-in user. Each test logs in first.
 * It opens the form, either new or holding an existing log, fills or picks the fields, clicks
 * submit and idles so the request and its reply finish before anything is asserted. The server's
 * list is read straight from its store, so a successful add shows as one more row at index 0 and
 * an edit leaves the count unchanged. The helpers cover the category dialogs, an edit that carries
 * an earlier photo, and the photo picker opened from the form. The rotation tests check that a
 * send in flight or the picked values survive a recreated activity.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.backend.Store;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/** Work-log form: categories, times, photos from the picker, validation and Edit.ashx. */
@RunWith(RobolectricTestRunner.class)
public class JoblogAddTest extends AppTestBase {

    /**
     * The store's own list for this user, held by reference: sizes asserted after a submit count
     * the server's rows, which start at two seeded logs, and the server puts a new log at index 0.
     */
    private List<Map<String, Object>> logs;

    @Before
    public void logIn() throws Exception {
        // The ID of the user returned by login() is the key of the store's per-user joblogs map.
        logs = server.store.joblogs.get(login().ID);
    }

    /**
     * A null joblog opens the form for a new log. Otherwise the log is passed as the "joblogItem"
     * extra and the form edits it. idle() lets the first loads, such as the categories, finish
     * before the test touches the fields.
     */
    private JoblogAddActivity_ open(Joblog joblog) throws Exception {
        Intent intent = new Intent(app, JoblogAddActivity_.class);
        if (joblog != null) {
            intent.putExtra("joblogItem", joblog);
        }
        JoblogAddActivity_ activity = Robolectric.buildActivity(JoblogAddActivity_.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the field's list dialog, checks the height of its first row, then clicks row index,
     * where index 1 is the second item.
     */
    private void choose(android.view.View field, int index) {
        field.performClick();
        idleMain();
        // a row a finger can pick: 48dp
        assertEquals(48 * app.getResources().getDisplayMetrics().density, ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0).getHeight(), 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "ar")
    public void addSendsTheFormWithItsPhoto() throws Exception {
        JoblogAddActivity_ activity = open(null);
        // With nothing chosen yet, the form shows the first category and that category's first
        // item.
        assertEquals("法律咨询", activity.v1Field.getText().toString());
        assertEquals("来访咨询", activity.v2Field.getText().toString());
        // Choosing the second category replaces the item list, so the second item picked next
        // belongs to that category.
        choose(activity.v1Field, 1);
        choose(activity.v2Field, 1);
        assertEquals("邻里纠纷", activity.v2Field.getText().toString());
        // The start time is picked and not typed: accepting the dialog's positive button unchanged
        // writes its current value into the field, and only the format of that value is checked
        // later.
        activity.beginTimeEdit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.endTimeEdit.setText("2024-06-01 12:00");
        activity.addressEdit.setText("司法所");
        activity.desEdit.setText("调解邻里纠纷");
        activity.jmVisitNumEdit.setText("4");

        // Android 13+ grants the photos, never the storage
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // With both permissions already granted, the add cell starts the picker for a result
        // straight away and asks for nothing.
        activity.imageContainer.addView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // An explicit intent with no action, aimed at the Matisse activity.
        assertNull(picker.intent.getAction());
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Only the file's Uri travels back to the form, so three arbitrary bytes are enough
        // content.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<Uri> chosen = new ArrayList<>(Collections.singletonList(Uri.fromFile(photo)));
        // The selection comes back as a Uri list under Matisse's result key, just as the picker
        // returns it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, chosen));
        // One photo cell plus the container's other child. The rotation test below also counts 2
        // after a single addImage.
        assertEquals(2, activity.imageContainer.container.getChildCount());

        activity.submitView.performClick();
        idle();
        Map<String, Object> saved = logs.get(0);
        // Two seeded logs plus the one just added.
        assertEquals(3, logs.size());
        assertEquals("邻里纠纷", saved.get("V2Name"));
        // The visit count typed as "4" is stored as the integer 4. The other count, left empty, is
        // stored as 0.
        assertEquals(4, saved.get("JmVisitNum"));
        assertEquals(0, saved.get("SjVIsitNum"));
        // Under the "ar" qualifier the pattern still requires yyyy-MM-dd HH:mm, and \d matches
        // only ASCII digits here.
        assertTrue(((String) saved.get("BegTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(1, ((List<?>) saved.get("FileList")).size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the saved log with the ID the server gave it, and the category
        // name resolved from the first choice.
        Joblog item = (Joblog) shadowOf(activity).getResultIntent().getSerializableExtra("item");
        assertEquals(saved.get("ID"), item.ID);
        assertEquals("矛盾调解", item.V1Name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editKeepsTheEntryAndItsCategory() throws Exception {
        // The first seeded log. Only its IDs, times, address and description are copied into the
        // Joblog, so the form has to resolve the names itself.
        Map<String, Object> entry = logs.get(0);
        Joblog joblog = new Joblog();
        joblog.ID = (Integer) entry.get("ID");
        joblog.V1 = (Integer) entry.get("V1");
        // An item other than its category's first, which choosing the category would show
        Map<String, Object> item = null;
        // Finds the category whose ID matches the log's V1 and takes its second child, which
        // differs from the first item the form would show by default.
        for (Map<String, Object> v1 : server.store.cols) {
            if (v1.get("ID").equals(joblog.V1)) item = ((List<Map<String, Object>>) v1.get("Children")).get(1);
        }
        joblog.V2 = (Integer) item.get("ID");
        joblog.BegTime = "2024-05-02 09:00";
        joblog.EndTime = "2024-05-02 11:30";
        joblog.Address = "城关镇司法所";
        joblog.Des = "旧内容";
        JoblogAddActivity_ activity = open(joblog);
        assertEquals(entry.get("V1Name"), activity.v1Field.getText().toString());
        // The item name shown must come from the log's V2. Reselecting the category would show the
        // first child.
        assertEquals(item.get("Title"), activity.v2Field.getText().toString());
        activity.desEdit.setText("新内容");

        activity.submitView.performClick();
        idle();
        // Still two rows: an edit replaces the entry instead of adding one, and the entry keeps
        // its place and ID.
        assertEquals(2, logs.size());
        assertEquals(joblog.ID, Store.num(logs.get(0).get("ID")));
        assertEquals("新内容", logs.get(0).get("Des"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Saves the first log again, untouched, with one earlier photo (files/name) in its grid. */
    private String saveWithAnEarlierPhoto(String name, byte[] data) throws Exception {
        // Storing the blob under files/name makes the server serve it at baseUrl + "files/" +
        // name, which is the path placed in the photo below.
        server.store.blobs.put("files/" + name, data);
        // Fetches the full first log, so every field except the photo list is sent back as the
        // server has it.
        Joblog joblog = post("Lawyer/JobLog/Detail.ashx", "ID", "" + logs.get(0).get("ID")).getFirstObject(Joblog.class);
        OrderFile photo = new OrderFile();
        photo.FilePath = server.store.baseUrl + "files/" + name;
        joblog.FileList = new ArrayList<>(Collections.singletonList(photo));
        JoblogAddActivity_ activity = open(joblog);
        ImageView image = activity.imageContainer.container.getChildAt(0).findViewById(R.id.image);
        // The photo loads asynchronously. Polls at most 100 times with 50 ms between tries, about
        // 5 s, until the image view has a drawable, so submit sees a loaded photo.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        activity.submitView.performClick();
        idle();
        List<Map<String, Object>> files = (List<Map<String, Object>>) logs.get(0).get("FileList");
        // Returns the store key of the first uploaded file by stripping baseUrl from its path, or
        // null when the saved log has no files.
        return files.isEmpty() ? null : ((String) files.get(0).get("FilePath")).substring(server.store.baseUrl.length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingSendsAnEarlierPhotoWhole() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new ARGB_8888 bitmap starts all zero, so every pixel is fully transparent. A 400×300
        // PNG of it gives a size and an alpha value to check.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = server.store.blobs.get(saveWithAnEarlierPhoto("photo.png", png.toByteArray()));
        Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // Pixel (0,0) still 0 means the alpha survived the upload. A JPEG re-encode, which has no
        // alpha, could not produce 0.
        assertEquals(0, uploaded.getPixel(0, 0));
        png.reset();
        // The same round trip with a lossless WEBP, sent under a .webp name.
        uploaded.compress(Bitmap.CompressFormat.WEBP, 100, png);
        bytes = server.store.blobs.get(saveWithAnEarlierPhoto("p.webp", png.toByteArray()));
        assertEquals(0, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingKeepsAnEarlierGif() throws Exception {
        // The bytes of a small GIF, decoded from the Base64 literal.
        byte[] gif = android.util.Base64.decode("R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs=", 0);
        String sent = saveWithAnEarlierPhoto("photo.gif", gif);
        // The untouched save keeps the seeded first log's visit count of 4.
        assertEquals(4, logs.get(0).get("JmVisitNum"));
        // The server holds byte-for-byte the same GIF that was stored, not a re-encoded copy.
        assertTrue(java.util.Arrays.equals(gif, server.store.blobs.get(sent)));
    }

    @Test
    public void aLogSentAsThePhoneTurnsIsAddedOnce() throws Exception {
        // Built without extras, so this is a new log.
        ActivityController<JoblogAddActivity_> screen = Robolectric.buildActivity(JoblogAddActivity_.class).setup();
        idle();
        JoblogAddActivity_ a = screen.get();
        // All four required fields get the same text. The address and description take any string.
        for (android.widget.TextView f : new android.widget.TextView[]{a.beginTimeEdit, a.endTimeEdit, a.addressEdit, a.desEdit}) f.setText("2024-06-01 09:00");
        // While this thread holds the server's lock, the click and the rotation both happen before
        // the lock is released, and the reply is only handled after the recreate.
        synchronized (server) {
            a.submitView.performClick();
            turn(screen);
        }
        idle();
        // Exactly one row is added across the recreation, and the new activity instance is the one
        // that finishes.
        assertEquals(3, logs.size());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void turningThePhoneKeepsThePickedTimes() throws Exception {
        ActivityController<JoblogAddActivity_> screen = Robolectric.buildActivity(JoblogAddActivity_.class).setup();
        idle();
        screen.get().beginTimeEdit.setText("2024-06-01 09:00");
        screen.get().endTimeEdit.setText("2024-06-01 12:00");
        // Recreates the activity with the two times typed before. The submit that follows must
        // still send them.
        screen.recreate();
        idle();
        JoblogAddActivity_ activity = screen.get();
        activity.addressEdit.setText("司法所");
        activity.desEdit.setText("调解邻里纠纷");
        activity.submitView.performClick();
        idle();
        assertEquals(3, logs.size());
        assertEquals("2024-06-01 12:00", logs.get(0).get("EndTime"));
    }

    @Test
    public void turningThePhoneKeepsTheChosenItemAndThePhotos() throws Exception {
        ActivityController<JoblogAddActivity_> screen = Robolectric.buildActivity(JoblogAddActivity_.class).setup();
        idle();
        choose(screen.get().v1Field, 1);
        choose(screen.get().v2Field, 1);
        // Adds a photo path straight to the container, without the picker, so the test exercises
        // only the saved state.
        screen.get().imageContainer.addImage("/sdcard/photo.jpg");
        screen.recreate();
        idle();
        assertEquals("邻里纠纷", screen.get().v2Field.getText().toString());
        assertEquals(2, screen.get().imageContainer.container.getChildCount());
    }

    @Test
    public void theTimePickerOpensAtTheEntrysTime() throws Exception {
        // The first log as Detail.ashx returns it, with its stored BegTime.
        Joblog joblog = post("Lawyer/JobLog/Detail.ashx", "ID", "" + logs.get(0).get("ID")).getFirstObject(Joblog.class);
        JoblogAddActivity_ activity = open(joblog);
        activity.beginTimeEdit.performClick();
        // Accepting the picker unchanged writes back its starting value, so the field matches only
        // if the picker opened at the entry's time and not at the current time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(joblog.BegTime, activity.beginTimeEdit.getText().toString());
    }

    @Test
    public void aMissingFieldShowsItsErrorAndSendsNothing() throws Exception {
        JoblogAddActivity_ activity = open(null);
        activity.endTimeEdit.setText("2024-06-01 12:00");
        activity.addressEdit.setText("司法所");
        // A description of only whitespace counts as missing.
        activity.desEdit.setText(" \n ");

        activity.submitView.performClick();
        idle();
        // Typed fields report through their own error text. The start time, never picked here, is
        // reported by a toast instead.
        assertEquals("请填写工作内容", activity.desEdit.getError().toString());
        // A time is picked, not typed: its absence is told by a message.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // Still the two seeded rows, and the form stays open for correction.
        assertEquals(2, logs.size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Kept so a test can recreate the picker that openPicker built.
     */
    private ActivityController<MatisseActivity> pickerScreen;

    /** The photo picker, opened from the add-photo cell of a new log with the storage and camera allowed. */
    private MatisseActivity openPicker() throws Exception {
        JoblogAddActivity_ activity = open(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        activity.imageContainer.addView.performClick();
        // Robolectric only records the intent the form starts, so the picker is built from that
        // recorded intent.
        MatisseActivity picker = (pickerScreen = Robolectric.buildActivity(MatisseActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent)).setup().get();
        idle();
        return picker;
    }

    @Test
    public void aRefusedPhotoPermissionOpensNoPicker() throws Exception {
        JoblogAddActivity_ activity = open(null);
        activity.imageContainer.addView.performClick();
        // No permission was granted, so the click only asked for permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, given for both requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        idle();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        // The one recorded start carries the permission request's own code, and nothing follows
        // it, so no picker was launched.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerShowsThePhonesPhotos() throws Exception {
        // Writes a 40×30 JPEG into DCIM/Camera and has the media scanner index it, so the picker's
        // query finds one phone photo.
        File camera = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        File photo = new File(camera, "IMG_0001.jpg");
        camera.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.MediaScannerConnection.scanFile(app, new String[]{photo.getPath()}, null, null);
        // The scan is queued on the background thread's looper, and idling that looper runs it
        // before the picker queries.
        shadowOf(com.android.internal.os.BackgroundThread.get().getLooper()).idle();
        MatisseActivity picker = openPicker();
        RecyclerView grid = (RecyclerView)
                ((ViewGroup) contentOf(picker)).getChildAt(1);
        // The grid is the content's second child. Position 0 is the camera cell, so position 1 is
        // the scanned photo.
        ImageView thumbnail = (ImageView) ((ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView).getChildAt(0);
        // Thumbnails load asynchronously. Polls at most 100 times, 50 ms apart, for a drawable.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickerKeepsTheChosenAlbumWhenThePhoneTurns() throws Exception {
        // Reuses the previous test to get a picker with one scanned photo held in pickerScreen.
        thePickerShowsThePhonesPhotos();
        pickerScreen.get().e.title.performClick();
        // Opens the album list from the title and picks its second entry, whose name the title
        // must still show after the recreate.
        pickerScreen.get().e.albumPopup.performItemClick(1);
        pickerScreen.recreate();
        idle();
        assertEquals("Camera", pickerScreen.get().e.title.getText().toString());
    }

    @Test
    public void thePickersCameraCellTakesAPhotoForTheLog() throws Exception {
        MatisseActivity picker = openPicker();
        RecyclerView grid = (RecyclerView)
                ((ViewGroup) contentOf(picker)).getChildAt(1);
        // Position 0 of the picker's grid starts the camera.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data. The picker still answers the form with the .jpg Uri it
        // prepared and closes.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ArrayList<Uri> photos = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        assertTrue(photos.get(0).getPath().endsWith(".jpg"));
        assertTrue(picker.isFinishing());
    }
}
