/*
 * Drives OrderFilesActivity for seeded order 4 under Robolectric. open() logs in, grants the given
 * permissions, fetches the order from the Detail endpoint and builds the screen with it as the
 * "orderInfo" extra. row() lays the recycler out so that view holders exist, and the tests click a
 * row's content, its swipe_right menu or its download button. They then check the activity's
 * fileList, the server's file list, delete events on EventBus, toasts, started intents and
 * DownloadManager requests. Uploads arrive as chooser results, and get() reads back the bytes a
 * FilePath serves so they can be compared with what was picked or saved.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alririx.lawyerapp.AppTestBase;
import com.android.agnetty.core.AgnettyManager;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The case files of a mediation order: list, upload, delete, download and preview. */
@RunWith(RobolectricTestRunner.class)
public class OrderFilesTest extends AppTestBase {

    /** Opens the files of order 4 (one image on the server), with the given permissions granted. */
    private OrderFilesActivity_ open(String... granted) throws Exception {
        login();
        // Only the listed permissions are granted; open() with no arguments leaves every
        // permission refused.
        shadowOf(app).grantPermissions(granted);
        // The order comes from the server rather than being built by hand, so its FileList matches
        // what the screen will load.
        OrderInfo order = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        OrderFilesActivity_ activity = Robolectric.buildActivity(OrderFilesActivity_.class,
                new Intent().putExtra("orderInfo", order)).setup().get();
        // Lets the screen's own file list load finish before the tests read fileList.
        idle();
        return activity;
    }

    /** The swipe layout that wraps row position (its content, left and right menus). */
    private View row(OrderFilesActivity activity, int position) {
        // The raw ints are MeasureSpecs with no mode bits, so the mode is UNSPECIFIED with sizes
        // 1080 and 1920. Measuring and laying out makes the RecyclerView bind its holders; without
        // this, findViewHolderForAdapterPosition returns null.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private View content(OrderFilesActivity activity, int position) {
        // The first child of swipe_content is the tappable part of the row, the part that opens
        // the preview.
        return ((ViewGroup) row(activity, position).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    /**
     * Reads the whole body the URL serves; try-with-resources closes the stream even if the copy
     * fails.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void uploadsAPickedFileAndListsIt() throws Exception {
        // Android 13+ never grants the storage permission
        OrderFilesActivity_ activity = open(Manifest.permission.CAMERA);
        assertEquals(1, activity.fileList.size());
        // the order's detail under the files page
        Activity detail = Robolectric.buildActivity(com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_.class,
                new Intent().putExtra("ID", 4)).setup().get();
        idle();

        // The header opens the system chooser for a result; the test answers it by hand below.
        activity.headerView.performClick();
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A name with quotes and non-ASCII letters checks that the file name survives the upload
        // unchanged.
        File picked = new File(app.getCacheDir(), "调解协议\"终稿\".pdf");
        Files.write(picked.toPath(), "agreement".getBytes());
        // Delivers the file's URI as a RESULT_OK answer to the chooser request, as the picker
        // would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        // The uploaded file is appended after the one existing image, at index 1.
        assertEquals(2, activity.fileList.size());
        OrderFile uploaded = activity.fileList.get(1);
        assertEquals("调解协议\"终稿\".pdf", uploaded.FileName);
        assertArrayEquals("agreement".getBytes(), get(uploaded.FilePath));
        // The detail's strip now holds the original image and the upload: two children.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.image_container)).getChildCount());
    }

    /** The file of the Download folder, picked in the system's file picker as the document of this provider; it is uploaded and listed. */
    private void pickFromDownloads(String name, String content, String authority, String documentId) throws Exception {
        OrderFilesActivity_ activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.headerView.performClick();
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        File picked = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), name);
        // Creates the Download folder first so Files.write does not fail on a missing parent.
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), content.getBytes());
        Uri document = android.provider.DocumentsContract.buildDocumentUri(authority, documentId.replace("<path>", picked.getPath()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        assertEquals(2, activity.fileList.size());
        assertEquals(name, activity.fileList.get(1).FileName);
        assertArrayEquals(content.getBytes(), get(activity.fileList.get(1).FilePath));
    }

    @Test
    public void aFilePickedFromThePhonesStorageIsUploaded() throws Exception {
        // The system's file picker answers with the document of its storage provider.
        pickFromDownloads("证据清单.pdf", "evidence", "com.android.externalstorage.documents", "primary:Download/证据清单.pdf");
    }

    @Test
    public void aFilePickedFromDownloadsIsUploaded() throws Exception {
        // The picker's Downloads answers with its own document for the file.
        pickFromDownloads("送达回证.pdf", "receipt", "com.android.providers.downloads.documents", "raw:<path>");
    }

    @Test
    public void refusedPermissionOpensNoChooser() throws Exception {
        OrderFilesActivity_ activity = open();
        activity.headerView.performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both requested permissions are answered as denied, in the order the screen asked for
        // them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        // The only activity started for a result is the permission request itself, which carries
        // the same request code; the null after it shows that no chooser was started.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Collects the item of each OrderFileOperationEvent posted on the bus it is registered with.
     */
    public static class Deleted {
        final List<OrderFile> files = new ArrayList<>();

        @Subscribe
        public void onEvent(OrderFileOperationEvent e) {
            files.add(e.item);
        }
    }

    @Test
    public void swipeMenuDeletesTheFile() throws Exception {
        OrderFilesActivity_ activity = open();
        OrderFile file = activity.fileList.get(0);
        Deleted deleted = new Deleted();
        EventBus.getDefault().register(deleted);
        // Unregisters in finally, so a failing click does not leave this subscriber on the default
        // bus for later tests.
        try {
            // The first child of the row's swipe_right menu is its delete item.
            ViewGroup menu = row(activity, 0).findViewById(R.id.swipe_right);
            menu.getChildAt(0).performClick();
            idle();
        } finally {
            EventBus.getDefault().unregister(deleted);
        }
        assertTrue(activity.fileList.isEmpty());
        // Exactly one event was posted, carrying the same file instance the list held.
        assertEquals(List.of(file), deleted.files);
        // The server's file list for order 4 is now empty.
        assertEquals("[]", post("Lawyer/Tj/FileList.ashx", "ID", "4").Results);
    }

    @Test
    public void twoFilesDeletedWhileTheListStillLoadsLeaveTheThirdListed() throws Exception {
        login();
        // Appends two copies of order 4's first file with new IDs and names: the list of one
        // becomes three, with IDs 9001 and 9002.
        for (Map<String, Object> o : server.store.orders) {
            if (Integer.valueOf(4).equals(o.get("ID"))) {
                @SuppressWarnings("unchecked") List<Map<String, Object>> files = (List<Map<String, Object>>) o.get("FileList");
                for (String name : new String[]{"调解协议.png", "送达回证.png"}) {
                    Map<String, Object> copy = new HashMap<>(files.get(0));
                    copy.put("ID", 9000 + files.size());
                    copy.put("FileName", name);
                    files.add(copy);
                }
            }
        }
        // Fetched after the copies were added, so this order already carries all three files.
        OrderInfo order = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        OrderFilesActivity_ activity;
        // The screen's fresh list is slow to come: the user deletes the first file meanwhile.
        synchronized (server) {
            activity = Robolectric.buildActivity(OrderFilesActivity_.class, new Intent().putExtra("orderInfo", order)).setup().get();
        }
        AgnettyManager.awaitIdle(10000);
        // This is the instance from the intent's order; the identity check in the loop below
        // notices when the freshly loaded list replaces it.
        OrderFile shown = activity.fileList.get(0);
        ((ViewGroup) row(activity, 0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        AgnettyManager.awaitIdle(10000);
        // The list comes (its wait goes with it) before the delete's answer, and the second file is deleted then.
        while (activity.fileList.get(0) == shown) {
            // Runs main-looper tasks one at a time, so the loop stops right after the list arrives
            // and before the delete's answer is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((ViewGroup) row(activity, 1).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        idle();
        assertEquals(1, activity.fileList.size());
        assertEquals("送达回证.png", activity.fileList.get(0).FileName);
        assertTrue(post("Lawyer/Tj/FileList.ashx", "ID", "4").Results.contains("送达回证.png"));
    }

    @Test
    public void failedDeleteKeepsTheRow() throws Exception {
        OrderFilesActivity_ activity = open();
        View menuItem = ((ViewGroup) row(activity, 0).findViewById(R.id.swipe_right)).getChildAt(0);
        // Deleting the file on the server first makes the screen's own delete fail, and its row
        // must stay.
        post("Custom/Tj/FileDelete.ashx", "FID", "" + activity.fileList.get(0).ID);

        menuItem.performClick();
        idle();
        assertEquals(1, activity.fileList.size());
        // With the server stopped, the delete fails at the network instead; the row stays, an
        // error toast shows and the screen stays open.
        server.stop();
        menuItem.performClick();
        idle();
        assertEquals(1, activity.fileList.size());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadEnqueuesTheFileAndFliesItsIcon() throws Exception {
        OrderFilesActivity_ activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two clicks: each starts a download and adds a flying icon view to animLayout in the
        // window's decor view.
        for (int i = 0; i < 2; i++) row(activity, 0).findViewById(R.id.downloadBtn).performClick();
        ViewGroup animLayout = activity.getWindow().getDecorView().findViewById(R.id.animLayout);
        assertEquals(R.mipmap.icon_img, shadowOf(((ImageView) animLayout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Lays animLayout out so its children have positions; both icons start from the same left
        // edge.
        animLayout.layout(0, 0, 1, 1);
        assertEquals(animLayout.getChildAt(0).getLeft(), animLayout.getChildAt(1).getLeft());
        // Once idle, both animations have ended and removed their views.
        idle();
        assertEquals(0, animLayout.getChildCount());

        assertEquals(2, shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void aDownloadedFileIsSavedWhereTheToastSays() throws Exception {
        // As on a phone, the page has its own context.
        System.setProperty("robolectric.createActivityContexts", "true");
        OrderFilesActivity_ activity = open();
        // Cleared right after open(), so only this screen is built with its own context.
        System.clearProperty("robolectric.createActivityContexts");
        OrderFile file = activity.fileList.get(0);
        // As on a phone from Android 14, a receiver not only of the system's broadcasts must say whether other apps may send to it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            // Cleared in finally, so the export-flag check applies only to the receivers this
            // click registers.
            row(activity, 0).findViewById(R.id.downloadBtn).performClick();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // Left before the file came: as on a phone, the page's receivers go with it.
        activity.finish();
        // Unregisters every receiver registered on the screen's base context, so the saved-file
        // toast has to come from something that outlives the screen.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.context == activity.getBaseContext()) app.unregisterReceiver(w.broadcastReceiver);
        }
        idle();
        // String.valueOf turns a missing toast into "null", which the assertion then shows as its
        // message instead of failing on a null.
        String told = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(told, told.startsWith("文件已下载到 "));
        // The text after the prefix is the saved path; that file's bytes must equal what the
        // server serves for the file.
        assertArrayEquals(get(file.FilePath), Files.readAllBytes(new File(told.substring("文件已下载到 ".length())).toPath()));
    }

    @Test
    public void aFailedDownloadIsNotToldAsSaved() throws Exception {
        OrderFilesActivity_ activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View download = row(activity, 0).findViewById(R.id.downloadBtn);
        // The server is stopped after the row is laid out, so only the download itself fails.
        server.stop();
        download.performClick();
        idle();
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAFileShowsImagesAndRefusesOtherTypes() throws Exception {
        OrderFilesActivity_ activity = open();
        OrderFile image = activity.fileList.get(0);
        content(activity, 0).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        // An image opens the viewer with just its own path.
        assertArrayEquals(new String[]{image.FilePath}, photos.getStringArrayExtra("images"));

        // Only the name of the same listed file changes, and the row then refuses to preview it,
        // so the type is decided from FileName at tap time.
        image.FileName = "调解笔录.docx";
        content(activity, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.file_nonsupport_preview), ShadowToast.getTextOfLatestToast());
    }
}
