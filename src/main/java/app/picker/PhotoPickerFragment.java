package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.picker.model.PickerItem;
import app.picker.model.PickerItemGroup;
import lib.rx.permissions.PermissionRequest;

/**
 * The SDK's photo picker: the device's photos in a grid (a camera cell first), up to
 * {@link #EXTRA_MAX_COUNT} of them selected, a tap opening the preview; Send returns the selected
 * paths in {@link #EXTRA_SELECTED}; a photo taken with the camera cell is returned the same way.
 */
public class PhotoPickerFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SELECTED = "SELECTED_PHOTOS";
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_READ = 2;
    public static final String READ_PHOTOS = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    /** A photo was tapped: it opens in the preview. */
    public static class PickerClickListener implements PickerObserver {
        public final PhotoPickerFragment owner;

        public PickerClickListener(PhotoPickerFragment owner) {
            this.owner = owner;
        }
    }

    /** A photo was selected or let go. */
    public static class PickerSelectListener implements PickerListener {
        public final PhotoPickerFragment owner;

        public PickerSelectListener(PhotoPickerFragment owner) {
            this.owner = owner;
        }
    }

    public PhotoPickerAdapter photoAdapter;
    public RecyclerView recyclerView;
    public Button sendButton;
    /** Where the camera writes the photo being taken. */
    public File cameraFile;
    public final List<PickerItemGroup> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A phone lists the photos it holds only to an app the user lets read them.
        if (ContextCompat.checkSelfPermission(requireContext(), READ_PHOTOS) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            requestPermissions(new String[]{READ_PHOTOS}, REQUEST_READ);
        }
        // A page made again (the phone turned) keeps the photos selected on it.
        Bundle selected = savedInstanceState == null ? args : savedInstanceState;
        // ... and the photo the camera is taking, to return once it is taken.
        if (savedInstanceState != null && savedInstanceState.getString(MediaStore.EXTRA_OUTPUT) != null) {
            cameraFile = new File(savedInstanceState.getString(MediaStore.EXTRA_OUTPUT));
        }
        photoAdapter = new PhotoPickerAdapter(getActivity(), Glide.with(this), groups,
                selected.getStringArrayList(EXTRA_SELECTED), 3, args.getInt(EXTRA_MAX_COUNT, 9));
        // At its limit, the photos not selected are covered from the start.
        photoAdapter.allowAll = photoAdapter.getSelectedCount() < photoAdapter.maxCount || photoAdapter.maxCount <= 1;
        photoAdapter.itemCallback = new PickerClickListener(this);
        photoAdapter.listener = new PickerSelectListener(this);
        photoAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app declares the camera permission: a phone starts the camera for it only once granted.
                new PermissionRequest(requireActivity()).request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (!granted) {
                        return;
                    }
                    cameraFile = new File(requireContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                    Uri output = FileProvider.getUriForFile(requireContext(), "com.alririx.lawyerapp.fileprovider", cameraFile);
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                });
            }
        };
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), photoAdapter.columns));
        recyclerView.setAdapter(photoAdapter);
        page.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        sendButton = new Button(getActivity());
        sendButton.setOnClickListener(this);
        page.addView(sendButton);
        onSelectionChanged();
        return page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoAdapter != null) {
            outState.putStringArrayList(EXTRA_SELECTED, photoAdapter.getSelectedPaths());
        }
        if (cameraFile != null) {
            outState.putString(MediaStore.EXTRA_OUTPUT, cameraFile.getPath());
        }
    }

    /** The device's photos, newest first, as one group. */
    private void loadPhotos() {
        PickerItemGroup all = new PickerItemGroup();
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.MIME_TYPE + " LIKE ?",
                new String[]{"image/%"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                all.items.add(new PickerItem(c.getString(0)));
            }
        }
        groups.add(all);
    }

    /** The selection changed: Send counts it. */
    public void onSelectionChanged() {
        int count = photoAdapter.getSelectedCount();
        sendButton.setText(getString(R.string.zm_btn_send_photos_w15, count));
        sendButton.setEnabled(count > 0);
    }

    /** Send: the selected paths go back to the screen that asked. */
    @Override
    public void onClick(View v) {
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, photoAdapter.getSelectedPaths()));
        activity.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
            photoAdapter.notifyDataSetChanged();
        }
    }

    /** The camera took a photo: it goes back as the picked photo. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraFile != null) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(cameraFile.getPath());
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, taken));
            requireActivity().finish();
        }
    }

    /** Opens the photos at {@code index} in the preview, over this page. */
    @SuppressWarnings("deprecation")
    public static void openPreview(PhotoPickerFragment fragment, int index, ArrayList<String> paths, ArrayList<String> selected) {
        PhotoPreviewFragment preview = PhotoPreviewFragment.newInstance(paths, selected, index, fragment.photoAdapter.maxCount);
        preview.setTargetFragment(fragment, 0);
        fragment.getParentFragmentManager().beginTransaction()
                .add(((View) fragment.requireView().getParent()).getId(), preview, PhotoPreviewFragment.class.getName())
                .addToBackStack(null).commit();
    }

    /** The preview closed with this selection. */
    public void onPreviewDone(List<String> selected) {
        photoAdapter.selectedPaths = new ArrayList<>(selected);
        photoAdapter.allowAll = photoAdapter.getSelectedCount() < photoAdapter.maxCount || photoAdapter.maxCount <= 1;
        photoAdapter.notifyDataSetChanged();
        onSelectionChanged();
    }
}
