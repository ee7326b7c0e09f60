// Stands in for the image picker library com.zhihu.matisse (no registry serves it): the device's images by album (MediaStore), chosen ones or a new photo returned as Uris.
package com.zhihu.matisse.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.zhihu.matisse.internal.entity.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.media.album.view.AlbumDropdown;
import app.media.album.view.AlbumDropdownClickListener;
import app.media.album.view.GridSpacingItemDecoration;
import app.media.file.ImageFileFactory;
import app.media.file.SingleMediaScanner;
import app.media.task.AlbumSelectTask;
import app.picker.ImageType;
import app.picker.config.MatisseConfig;

/**
 * Reads the session's {@link MatisseConfig}: theme, orientation, image kinds, how many may be
 * chosen, grid size, thumbnail engine and the camera cell with its FileProvider authority.
 */
public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public final AlbumCollection a_5 = new AlbumCollection();
    public AlbumDropdown e;

    private MatisseConfig spec;
    private final List<Uri> media = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private boolean showCapture;
    private ImageFileFactory captureFactory;
    private TextView applyView;
    private MediaAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = MatisseConfig.Holder.instance;
        setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        // A picker made again (the phone turned) keeps the photos ticked on it.
        if (savedInstanceState != null) {
            selected.addAll(savedInstanceState.<Uri>getParcelableArrayList(EXTRA_RESULT_SELECTION));
            // ... and the album it shows, as the library's album collection keeps its selection.
            a_5.d = savedInstanceState.getInt("state_current_selection");
            // ... and the photo the camera is taking, to return once it is taken.
            if (savedInstanceState.getString(MediaStore.EXTRA_OUTPUT) != null) {
                captureFactory = new ImageFileFactory(this);
                captureFactory.currentPhotoPath = savedInstanceState.getString(MediaStore.EXTRA_OUTPUT);
            }
        }
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        float density = getResources().getDisplayMetrics().density;
        int width = getResources().getDisplayMetrics().widthPixels;
        int spanCount = spec.gridExpectedSize > 0 ? Math.max(1, width / spec.gridExpectedSize) : spec.spanCount;
        int spacing = (int) (4 * density);
        cellSize = (width - spacing * (spanCount - 1)) / spanCount;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        bar.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(17);
        titleView.setVisibility(View.INVISIBLE);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        applyView = new TextView(this);
        applyView.setTextSize(16);
        applyView.setOnClickListener(v -> finishWith(selected));
        bar.addView(applyView);
        root.addView(bar);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        grid.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        e = new AlbumDropdown(this);
        e.title = titleView;
        e.adapter = new AlbumAdapter();
        e.albumPopup.setAdapter(e.adapter);
        e.albumPopup.setAnchorView(bar);
        e.itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                a_5.d = position;
                new AlbumSelectTask(MatisseActivity.this, e.adapter.getCursor()).run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        titleView.setOnClickListener(new AlbumDropdownClickListener(e));
        updateApply();
        loadAlbums();
    }

    /** Groups the images into albums (all images first) and selects the current one. */
    private void loadAlbums() {
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        int total = 0;
        // This stub reads the albums with a direct query on the main thread, while the library
        // loads them in the background through a loader.
        try (Cursor c = query(new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null)) {
            while (c != null && c.moveToNext()) {
                Integer count = counts.get(c.getString(0));
                names.put(c.getString(0), c.getString(1));
                counts.put(c.getString(0), count == null ? 1 : count + 1);
                total++;
            }
        }
        MatrixCursor albums = new MatrixCursor(Album.COLUMNS);
        albums.addRow(new Object[]{Album.ALL_ID, "", total});
        for (Map.Entry<String, String> bucket : names.entrySet()) {
            albums.addRow(new Object[]{bucket.getKey(), bucket.getValue(), counts.get(bucket.getKey())});
        }
        e.adapter.swapCursor(albums);
        new Handler(Looper.getMainLooper()).post(new AlbumSelectTask(this, albums));
    }

    /** Images of the configured kinds, newest first, of one bucket or of all when bucketId is null. */
    private Cursor query(String[] projection, String bucketId) {
        List<String> args = new ArrayList<>();
        // Only the images table is queried here, so the videos that the library can list alongside
        // images never appear in this stub.
        StringBuilder where = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + " IN (");
        for (ImageType type : spec.imageTypes) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(type.mimeType);
        }
        where.append(")");
        if (bucketId != null) {
            where.append(" AND " + MediaStore.Images.Media.BUCKET_ID + "=?");
            args.add(bucketId);
        }
        return getContentResolver().query(IMAGES, projection, where.toString(), args.toArray(new String[0]),
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /** Shows the images of the chosen album, after the camera cell in the album of all images. */
    public void Z(Album album) {
        showCapture = spec.capture && album.a();
        media.clear();
        try (Cursor c = query(new String[]{MediaStore.Images.Media._ID}, album.a() ? null : album.id)) {
            while (c != null && c.moveToNext()) {
                media.add(ContentUris.withAppendedId(IMAGES, c.getLong(0)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_RESULT_SELECTION, selected);
        outState.putInt("state_current_selection", a_5.d);
        if (captureFactory != null) {
            outState.putString(MediaStore.EXTRA_OUTPUT, captureFactory.currentPhotoPath);
        }
    }

    private void toggle(Uri uri) {
        if (!selected.remove(uri)) {
            if (selected.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(uri);
        }
        adapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        applyView.setText("使用(" + selected.size() + "/" + spec.maxSelectable + ")");
        applyView.setTextColor(selected.isEmpty() ? Color.GRAY : getResources().getColor(R.color.mainColor));
        applyView.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        captureFactory = new ImageFileFactory(this);
        captureFactory.config = spec.captureConfig;
        File file = captureFactory.createImageFile();
        if (file == null) {
            return;
        }
        captureFactory.currentPhotoPath = file.getAbsolutePath();
        captureFactory.outputUri = FileProvider.getUriForFile(this, spec.captureConfig.authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFactory.outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            new SingleMediaScanner(getApplicationContext(), captureFactory.currentPhotoPath, null);
            // The result here is a file Uri built from the photo's path, unlike the library, which
            // returns the FileProvider content Uri of the photo just taken.
            finishWith(new ArrayList<>(Collections.singletonList(Uri.fromFile(new File(captureFactory.currentPhotoPath)))));
        }
    }

    private void finishWith(ArrayList<Uri> uris) {
        Intent data = new Intent();
        // Only the list of Uris goes into the result. The library also returns the chosen files'
        // paths under a separate extra, which this stub never sets.
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The album list's state. */
    public static class AlbumCollection {
        /** Row of the selected album. */
        public int d;
    }

    private class AlbumAdapter extends CursorAdapter {
        AlbumAdapter() {
            super(MatisseActivity.this, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Album album = Album.b(cursor);
            ((TextView) view).setText((album.a() ? context.getString(R.string.album_name_all) : album.d) + " (" + album.e + ")");
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return media.size() + (showCapture ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            cell.setBackgroundColor(0xFFDDDDDD);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView label = new TextView(parent.getContext());
            label.setPadding(cellSize / 12, cellSize / 12, cellSize / 12, cellSize / 12);
            cell.addView(label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            if (showCapture && position == 0) {
                image.setImageDrawable(null);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(0xFF333333);
                label.setBackgroundColor(Color.TRANSPARENT);
                label.setText("拍照");
                cell.setOnClickListener(v -> capture());
                return;
            }
            Uri uri = media.get(showCapture ? position - 1 : position);
            spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale), image, uri);
            int index = selected.indexOf(uri);
            label.setGravity(Gravity.TOP | Gravity.END);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(index < 0 ? Color.TRANSPARENT : 0x88000000);
            label.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
            cell.setOnClickListener(v -> toggle(uri));
        }
    }
}
