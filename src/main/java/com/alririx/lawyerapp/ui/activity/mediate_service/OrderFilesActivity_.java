/*
 * Extends OrderFilesActivity to bind its views and intent data through the androidannotations view
 * notifier, and to turn a picked file into an upload. onCreate reads the serializable orderInfo
 * extra and then sets the layout. Each setContentView override fires the binder, which calls
 * onViewChanged to find the views, attach listeners and an adapter seeded from the order's files,
 * and call loadFileList. onActivityResult resolves the returned Uri to a filesystem path by
 * authority and scheme and hands it to uploadFile; when no path is found, it hands over the
 * display name and, for content URIs, the bytes read from the stream.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import app.common.base.content.ContentHelper;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.mediate.listener.FileDeleteItemListener;
import app.mediate.listener.FilePermissionClickListener;
import app.mediate.listener.OrderFilesBackListener;
import app.mediate.listener.OrderFilesItemCallback;
import app.meeting.start.DensityUtil;

import com.android.agnetty.utils.StringUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class OrderFilesActivity_
    extends OrderFilesActivity
    implements HasViews, OnViewChangedListener
{

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * setContentView fires this notifier; it reaches this activity only because onCreate registers
     * the activity while this binder is the current notifier.
     */
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public OrderFilesActivity_() {
        new HashMap();
    }

    /**
     * The notifier calls back through this, so each lookup in onViewChanged searches this
     * activity's content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    /**
     * Leaves orderInfo unchanged when there are no extras or no "orderInfo" key, so an intent
     * without it keeps the previous order.
     */
    public final void loadOrderInfo() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("orderInfo")) {
            this.orderInfo = (OrderInfo) extras_.getSerializable("orderInfo");
        }
    }

    /**
     * Runs after every setContentView call, so the whole setup, including the spacing decoration
     * and the copy of the order's files into fileList, repeats each time the content view is set.
     */
    @Override
    public void onViewChanged(final HasViews provider) {
        this.titleView = ((TextView) provider.internalFindViewById(R.id.base_title));
        this.backView = ((TextView) provider.internalFindViewById(R.id.base_back));
        this.headerView = ((TextView) provider.internalFindViewById(R.id.base_right));
        this.recyclerView = ((SwipeRecyclerView) provider.internalFindViewById(R.id.listView));
        this.titleView.setText("文件");
        this.backView.setVisibility(View.VISIBLE);
        this.backView.setOnClickListener(new OrderFilesBackListener(this));
        this.headerView.setText("上传");
        this.headerView.setVisibility(View.VISIBLE);
        // The right-hand header view acts as the upload button, and its clicks go to
        // FilePermissionClickListener.
        this.headerView.setOnClickListener(new FilePermissionClickListener(this));
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        this.recyclerView.setLayoutManager(localLinearLayoutManager);
        // OrderFilesItemCallback builds each row's swipe menu, and clicks in that menu go to
        // FileDeleteItemListener.
        this.recyclerView.setSwipeMenuCreator(new OrderFilesItemCallback(this));
        this.recyclerView.setOnItemMenuClickListener(new FileDeleteItemListener(this));
        // orderInfo has to be set by this point; when the intent had no orderInfo extra it is
        // still null here. An order without files has a null FileList.
        if (this.orderInfo.FileList != null) this.fileList.addAll(this.orderInfo.FileList);
        // The adapter is created only after fileList holds the order's files, and loadFileList
        // runs once the adapter is attached.
        this.adapter = new FileListAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.loadFileList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder stringBuilder;

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK continues; data is then read without a null check, so
        // such a result must carry an Intent.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        byte[] bytes = null;
        String path = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            if (("com.android.externalstorage.documents".equals(uri.getAuthority()))) {
                // A document id such as "primary:Download/a.pdf" splits into storage type
                // "primary" and "Download/a.pdf", which is appended after the external storage
                // directory and a slash.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String storageType = split[0];
                if ("primary".equalsIgnoreCase(storageType)) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(Environment.getExternalStorageDirectory())
                            .append("/")
                            .append(split[1]);
                    path = stringBuilder.toString();
                } else {
                    StringBuilder pathBuilder = new StringBuilder();
                    // Cleared first so a volume found on an earlier pick is not reused; it stays
                    // null when fewer than two volumes report "mounted".
                    DensityUtil.sdCardPath = null;
                    StorageManager storageManager = (StorageManager) this.getSystemService("storage");
                    if (storageManager != null) {
                        // Hidden StorageManager methods: remember the second mounted volume
                        try {
                            String[] volumePaths = (String[]) storageManager.getClass()
                                    .getMethod("getVolumePaths")
                                    .invoke(storageManager);
                            if (volumePaths != null) {
                                Method getVolumeState = storageManager.getClass()
                                        .getMethod("getVolumeState", String.class);

                                // Only the second mounted volume in getVolumePaths order is kept.
                                // For example, internal storage mounted and then an SD card
                                // mounted gives the SD card path, and a third mounted volume does
                                // not replace it.
                                int mountedCount = 0;
                                for (String volumePath : volumePaths) {
                                    if ("mounted".equals(getVolumeState.invoke(storageManager, volumePath))) {
                                        mountedCount++;
                                        if (2 == mountedCount) {
                                            DensityUtil.sdCardPath = volumePath;
                                        }
                                    }
                                }
                                Log.d("Test", "mounted sdcard unmber: " + mountedCount);
                            }
                        } catch (NoSuchMethodException e) {
                            throw new RuntimeException(e);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException ite) {
                            Environment.getExternalStorageState().equals("mounted");
                            Log.d("Test", ite.getMessage());
                        }
                    }

                    pathBuilder.append(DensityUtil.sdCardPath)
                            .append("/")
                            .append(split[1]);
                    path = pathBuilder.toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long; a non-numeric id throws, the catch
                // leaves path null, and the code falls through to reading the stream.
                try {
                    path = ContentHelper.queryColumn(this,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))),
                            null,
                            null);
                } catch (Exception e) {
                    path = null;
                }
            } else if (("com.android.providers.media.documents".equals(uri.getAuthority()))) {
                // An id such as "image:42" selects the images collection and queries it with _id=?
                // bound to "42".
                String documentId = DocumentsContract.getDocumentId(uri);
                String[] split = documentId.split(":");
                String mediaType = split[0];
                Uri contentUri;
                if ("image".equals(mediaType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = null;
                }
                path = ContentHelper.queryColumn(this, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this authority, the last path segment of the Uri is used directly as the
                // path.
                path = uri.getLastPathSegment();
            } else {
                path = ContentHelper.queryColumn(this, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        // With a known path, only the path is uploaded; otherwise the display name and any bytes
        // read below are used.
        if (StringUtil.isNotEmpty(path)) {
            this.uploadFile(path, null);
        } else {
            String displayName = null;

            Cursor query = this.getContentResolver()
                    .query(uri, null, null, null, null, null);
            if (query != null) {
                try {
                    // Only the first row's _display_name is read; displayName stays null if the
                    // query returns no cursor or no rows.
                    if (query.moveToFirst()) {
                        displayName = query.getString(query.getColumnIndex("_display_name"));
                    }
                } catch (Throwable e) {
                    // The cursor is closed before rethrowing so an exception while reading does
                    // not leave it open; the normal path closes it after the try.
                    query.close();
                    throw e;
                }

                query.close();
            }

            // Content with no known file path is read into memory, whichever provider serves it.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                try (InputStream inputStream = this.getContentResolver()
                            .openInputStream(uri)) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read = 0;

                    // Copies in 1024-byte chunks; a 2500-byte file reads as 1024, 1024 and 452
                    // bytes before read stops returning a positive count.
                    while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }

                    bytes = outputStream.toByteArray();
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    // If the stream cannot be opened or read, the method returns without calling
                    // uploadFile.
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // For a non-content scheme with no path, bytes is still null here, so only the display
            // name is passed.
            this.uploadFile(displayName, bytes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orderInfo extra is loaded before super.onCreate, and the previous notifier is
        // restored afterwards. setContentView then runs after both, so onViewChanged sees
        // orderInfo and fires through this activity's own binder.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadOrderInfo();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
        setContentView(R.layout.activity_order_files);
    }

    /**
     * Each setContentView variant notifies the binder after the content view is set, because
     * onViewChanged finds its views in that content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(this);
    }

    /**
     * A replaced intent refreshes orderInfo but does not rebind views, so the list keeps the files
     * it was built with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadOrderInfo();
    }
}
