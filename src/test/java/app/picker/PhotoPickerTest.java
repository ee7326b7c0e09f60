/*
 * Drives the photo picker and its preview under Robolectric against a fake media store listing
 * three image files. Each test opens the picker with a maximum count, taps grid cells, and checks
 * the send button, the cover views and the activity's result extras. Position 0 is the camera
 * cell, so the photo at paths.get(i) sits at position i + 1. Preview tests tap a cell's image to
 * open PhotoPreviewFragment and leave it by its back button or the device's back, checking the
 * selection is handed back. Other tests rebuild and recreate the activity to check that the
 * selection, the limit's covers and the camera file path survive.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.ShadowStockDocumentsPackageManager;
import com.belrozo.videobox.SimpleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import com.alririx.lawyerapp.R;

/** The SDK's photo picker over the photos the device holds: select, preview, send. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends AppTestBase {

    /** The device's media store, holding the photos a test put there. */
    public static class DevicePhotos extends ShadowStockDocumentsPackageManager.Downloads {
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every argument is ignored: each query gets one DATA column with one row per listed
            // path, in insertion order, so the picker sees exactly these files.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }

    /**
     * Set by each open; tests read its result and finishing state from it, and build a second
     * activity from its intent to mimic a turned phone.
     */
    private SimpleActivity page;

    @Before
    public void threePhotos() throws Exception {
        DevicePhotos.paths.clear();
        for (int i = 0; i < 3; i++) {
            // The three paths for photo0.png to photo2.png give the grid four cells, counting the
            // camera cell.
            DevicePhotos.paths.add(solidPng("photo" + i + ".png", 0));
        }
        // Registers the fake under MediaStore.AUTHORITY, so the picker's media queries reach
        // DevicePhotos.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        // Granted up front so the grid lists the photos on opening; the permission test denies it
        // again before it opens the picker.
        shadowOf(app).grantPermissions(PhotoPickerFragment.READ_PHOTOS);
    }

    private PhotoPickerFragment open(int maxCount) throws Exception {
        Bundle args = new Bundle();
        // The limit travels as a fragment argument, so a page built again from the same intent
        // gets the same limit.
        args.putInt(PhotoPickerFragment.EXTRA_MAX_COUNT, maxCount);
        page = openPage(PhotoPickerFragment.class, args).get();
        return (PhotoPickerFragment) page.v0();
    }

    private PhotoPickerAdapter.PhotoViewHolder cell(PhotoPickerFragment picker, int position) {
        // Looks the holder up by adapter position, so positions count the camera cell.
        return (PhotoPickerAdapter.PhotoViewHolder) picker.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void photosAreSelectedUpToTheLimitAndSent() throws Exception {
        PhotoPickerFragment picker = open(2);
        // Three photos plus the camera cell.
        assertEquals(4, picker.photoAdapter.getItemCount());
        // Nothing is selected yet, so sending is refused.
        assertFalse(picker.sendButton.isEnabled());

        cell(picker, 1).selectedView.performClick();
        cell(picker, 2).selectedView.performClick();
        idle();
        assertEquals("Send (2)", picker.sendButton.getText().toString());
        // At the limit the third photo is covered and refuses to be selected.
        assertEquals(View.VISIBLE, cell(picker, 3).coverView.getVisibility());
        // The selected cell 2 stays clickable even at the limit, so only unselected cells are
        // blocked.
        assertTrue(cell(picker, 2).selectedView.isClickable());
        cell(picker, 3).selectedView.performClick();
        // The tap on the covered cell 3 leaves the count at 2.
        assertEquals(2, picker.photoAdapter.getSelectedCount());

        picker.sendButton.performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Positions 1 and 2 hold the first two paths, and the result lists them in that order.
        assertEquals(DevicePhotos.paths.subList(0, 2), result.getStringArrayListExtra(PhotoPickerFragment.EXTRA_SELECTED));
    }

    /** The colour behind the strip's thumbnail at a position, bound as the strip binds it. */
    private static int frame(PhotoPreviewFragment preview, int position) {
        // A fresh holder is created and bound outside the RecyclerView, so the check does not
        // depend on which thumbnails are laid out.
        HorizontalPhotoAdapter.ThumbnailViewHolder holder = (HorizontalPhotoAdapter.ThumbnailViewHolder)
                preview.thumbnailAdapter.onCreateViewHolder(preview.thumbnailView, 0);
        preview.thumbnailAdapter.onBindViewHolder(holder, position);
        // getCurrent resolves a state-dependent background to the drawable shown for the view's
        // current state.
        Drawable shown = holder.thumbnail.getBackground() == null ? null : holder.thumbnail.getBackground().getCurrent();
        // A thumbnail with no gradient frame reads as 0, so two unframed thumbnails compare equal.
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor() : 0;
    }

    @Test
    public void aTapOnAGifInThePreviewHidesTheBarsAsOnAPhoto() throws Exception {
        // Overwrites the first photo's file with the bytes of the embedded Base64 string, so the
        // preview shows that photo through its view with id viewGif.
        java.nio.file.Files.write(new File(DevicePhotos.paths.get(0)).toPath(), java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        // With limit 9, cell 1 holds the first photo; tapping its image opens the preview on it.
        cell(open(9), 1).image.performClick();
        idle();
        PhotoPreviewFragment preview = fragmentOf(page, PhotoPreviewFragment.class);
        preview.pager.getChildAt(0).findViewById(R.id.viewGif).performClick();
        assertEquals(View.GONE, preview.headerView.getVisibility());
    }

    @Test
    public void aTappedPhotoOpensThePreviewWhereItIsSelectedAndHandedBack() throws Exception {
        PhotoPickerFragment picker = open(9);
        // Selects the first photo, then opens the preview on the third.
        cell(picker, 1).selectedView.performClick();
        cell(picker, 3).image.performClick();
        idle();
        PhotoPreviewFragment preview = fragmentOf(page, PhotoPreviewFragment.class);
        // Pager pages index photos without the camera cell: position 3 becomes page 2, titled
        // "3/3".
        assertEquals(2, preview.pager.getCurrentItem());
        assertEquals("3/3", preview.titleView.getText().toString());
        assertFalse(preview.selectCheckBox.isChecked());

        preview.selectCheckBox.performClick();
        // The strip lists only selected photos: the first and the one just checked, with the shown
        // photo at index 1.
        assertEquals(2, preview.thumbnailAdapter.getItemCount());
        assertEquals(1, preview.thumbnailAdapter.selectedIndex);
        // The strip frames the photo shown, and the count is readable on the black pages.
        assertNotEquals(frame(preview, 0), frame(preview, 1));
        // Shadows the page field with the colour behind the shown page.
        int page = ((ColorDrawable) preview.pager.getChildAt(0).getBackground()).getColor();
        // Luminance runs from 0 to 1, so a gap above 0.5 demands strong contrast; white on black
        // gives 1.
        assertTrue(Math.abs(Color.luminance(preview.titleView.getCurrentTextColor()) - Color.luminance(page)) > 0.5f);
        assertTrue("Select", "Select".contentEquals(preview.selectCheckBox.getText()) && Math.abs(Color.luminance(preview.selectCheckBox.getCurrentTextColor()) - Color.luminance(page)) > 0.5f);
        // An empty state set reads the tint's default colour.
        assertTrue(Math.abs(Color.luminance(preview.selectCheckBox.getButtonTintList().getColorForState(new int[0], 0)) - Color.luminance(page)) > 0.5f);

        // A tap on the photo hides the header, footer and strip together.
        preview.pager.getChildAt(0).findViewById(R.id.viewImage).performClick();
        assertEquals(View.GONE, preview.headerView.getVisibility());
        assertEquals(View.GONE, preview.thumbnailView.getVisibility());

        // The header's back button returns to the picker, which must now count the photo selected
        // in the preview.
        preview.backButton.performClick();
        idle();
        assertEquals(2, picker.photoAdapter.getSelectedCount());
        assertEquals("Send (2)", picker.sendButton.getText().toString());
    }

    @Test
    public void withNoPhotoSelectedOnlyTheCameraCanBeUsedAndItsPhotoIsReturned() throws Exception {
        PhotoPickerFragment picker = open(9);
        // Granted here so the camera cell opens the capture directly, without asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(picker.sendButton.isEnabled());
        // With no photo selected, the camera cell starts the capture.
        cell(picker, 0).image.performClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the photo where the app's file provider points it.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI path starts with a slash, which substring(1) drops before the comparison with
        // cache/ and the file name.
        assertEquals("cache/" + picker.cameraFile.getName(), output.getPath().substring(1));
        // A single byte is written so the last check can tell this file by its length of 1.
        try (FileOutputStream out = new FileOutputStream(picker.cameraFile)) {
            out.write(1);
        }
        // The result carries no data intent, so the picker must fall back on its own cameraFile to
        // find the photo.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        String taken = shadowOf(page).getResultIntent().getStringArrayListExtra(PhotoPickerFragment.EXTRA_SELECTED).get(0);
        assertEquals(1, new File(taken).length());
    }

    @Test
    public void thePhotosAreListedOnceTheUserLetsThePickerReadThem() throws Exception {
        // Denied before opening, so the grid holds only the camera cell.
        shadowOf(app).denyPermissions(PhotoPickerFragment.READ_PHOTOS);
        PhotoPickerFragment picker = open(9);
        assertEquals(1, picker.photoAdapter.getItemCount());
        ShadowActivity.PermissionsRequest ask = shadowOf(page).getLastRequestedPermission();
        // Only the result array reports the grant; the shadow's permission stays denied, and the
        // grid still fills to four cells.
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, picker.photoAdapter.getItemCount());
    }

    @Test
    public void theCameraCellAsksForTheCameraBeforeOpeningIt() throws Exception {
        // Only the photo permission was granted in setup, so the camera permission is missing
        // here.
        PhotoPickerFragment picker = open(9);
        // The app declares the camera permission: a phone refuses the capture to an app without it.
        cell(picker, 0).image.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // The permission dialog is up; the camera starts once the user allows it.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // The grant is set on the shadow before the result arrives, so the camera can start when
        // the callback fires.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPhotoSelectedInThePreviewStaysSelectedAfterTheDevicesBack() throws Exception {
        PhotoPickerFragment picker = open(9);
        // Opens the preview on the second photo, selects it there, then leaves by the device's
        // back, not the header button.
        cell(picker, 2).image.performClick();
        idle();
        fragmentOf(page, PhotoPreviewFragment.class).selectCheckBox.performClick();
        page.onBackPressed();
        idle();
        // The preview fragment is gone once back has been handled.
        assertEquals(null, fragmentOf(page, PhotoPreviewFragment.class));
        assertEquals("Send (1)", picker.sendButton.getText().toString());
    }

    @Test
    public void thePreviewSelectsNoMoreThanThePickerAllows() throws Exception {
        // Limit 2: the first photo is selected in the grid, then the second in the preview, which
        // fills the limit.
        PhotoPickerFragment picker = open(2);
        cell(picker, 1).selectedView.performClick();
        cell(picker, 2).image.performClick();
        idle();
        PhotoPreviewFragment preview = fragmentOf(page, PhotoPreviewFragment.class);
        preview.selectCheckBox.performClick();
        // Moves to page 2, the third photo, without animating, so the checkbox refers to it at
        // once.
        preview.pager.setCurrentItem(2, false);
        preview.selectCheckBox.performClick();
        // At the limit the checkbox refuses to check, and the picker still counts 2 on return.
        assertFalse(preview.selectCheckBox.isChecked());
        preview.backButton.performClick();
        idle();
        assertEquals("Send (2)", picker.sendButton.getText().toString());
    }

    @Test
    public void thePreviewsSelectionIsKeptWhenThePhoneIsTurned() throws Exception {
        open(9);
        // A second activity built from the same intent, so it gets the same limit; recreate works
        // on its controller.
        ActivityController<SimpleActivity> turned = Robolectric.buildActivity(SimpleActivity.class, page.getIntent()).setup();
        cell((PhotoPickerFragment) turned.get().v0(), 2).image.performClick();
        idle();
        fragmentOf(turned.get(), PhotoPreviewFragment.class).selectCheckBox.performClick();
        // Recreation happens while the preview is open with the photo checked; the check must
        // survive it.
        turned.recreate();
        idle();
        PhotoPreviewFragment preview = fragmentOf(turned.get(), PhotoPreviewFragment.class);
        assertTrue(preview.selectCheckBox.isChecked());
        preview.backButton.performClick();
        idle();
        // The restored selection reaches the recreated picker too.
        assertEquals("Send (1)", ((PhotoPickerFragment) turned.get().v0()).sendButton.getText().toString());
    }

    @Test
    public void leavingThePreviewWithItsBarsHiddenGivesThePickerItsStatusBarBack() throws Exception {
        PhotoPickerFragment picker = open(9);
        cell(picker, 1).image.performClick();
        idle();
        PhotoPreviewFragment preview = fragmentOf(page, PhotoPreviewFragment.class);
        // Hides the bars first, which takes the window full screen, then leaves by the device's
        // back.
        preview.pager.getChildAt(0).findViewById(R.id.viewImage).performClick();
        page.onBackPressed();
        idle();
        // The FLAG_FULLSCREEN bit must be cleared on the shared window once the picker is back.
        assertEquals(0, page.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void aPhotoTakenWhileThePageWasMadeAgainIsReturned() throws Exception {
        open(9);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SimpleActivity> turned = Robolectric.buildActivity(SimpleActivity.class, page.getIntent()).setup();
        idle();
        PhotoPickerFragment picker = (PhotoPickerFragment) turned.get().v0();
        cell(picker, 0).image.performClick();
        Intent camera = shadowOf(turned.get()).getNextStartedActivityForResult().intent;
        // The path is kept now, since recreate replaces the picker holding cameraFile.
        String path = picker.cameraFile.getPath();
        // The phone is turned back from the camera: the page is made again before the photo comes back.
        turned.recreate();
        idle();
        // The photo is written after recreation to the path the first picker chose.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(1);
        }
        shadowOf(turned.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(turned.get().isFinishing());
        // The returned path equals the one from before recreation, so the file path survives it.
        assertEquals(path, shadowOf(turned.get()).getResultIntent().getStringArrayListExtra(PhotoPickerFragment.EXTRA_SELECTED).get(0));
    }

    @Test
    public void atTheLimitThePhotosLeftStayCoveredWhenThePhoneIsTurned() throws Exception {
        open(2);
        ActivityController<SimpleActivity> turned = Robolectric.buildActivity(SimpleActivity.class, page.getIntent()).setup();
        idle();
        // Both photos are selected on the rebuilt page, filling the limit of 2, before it is
        // recreated.
        cell((PhotoPickerFragment) turned.get().v0(), 1).selectedView.performClick();
        cell((PhotoPickerFragment) turned.get().v0(), 2).selectedView.performClick();
        idle();
        turned.recreate();
        idle();
        assertEquals("Send (2)", ((PhotoPickerFragment) turned.get().v0()).sendButton.getText().toString());
        // After recreation cell 3 is still covered, so the limit state is rebuilt along with the
        // selection.
        assertEquals(View.VISIBLE, cell((PhotoPickerFragment) turned.get().v0(), 3).coverView.getVisibility());
    }

    @Test
    public void aTappedThumbnailOfTheStripShowsItsPhoto() throws Exception {
        PhotoPickerFragment picker = open(9);
        cell(picker, 1).selectedView.performClick();
        // With the first photo selected and the preview on the third, the strip holds two
        // thumbnails, the first photo at index 0.
        cell(picker, 3).image.performClick();
        idle();
        PhotoPreviewFragment preview = fragmentOf(page, PhotoPreviewFragment.class);
        ((HorizontalPhotoAdapter.ThumbnailViewHolder) preview.thumbnailView.findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        // Tapping strip thumbnail 0 shows page 0, the first photo, and its checkbox shows it as
        // selected.
        assertEquals(0, preview.pager.getCurrentItem());
        assertTrue(preview.selectCheckBox.isChecked());
    }
}
