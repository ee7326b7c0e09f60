package com.alririx.lawyerapp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.util.Locale;

/**
 * Host set-up (robolectric.properties): as a phone's media scanner does, a picture, video or sound
 * on the shared storage that the app has scanned is entered in the media store, so that a picture
 * saved to the album shows among the device's photos in the pickers. Robolectric's media store
 * keeps only what is inserted into it and answers no scan, and its MediaScannerConnection.scanFile
 * only records the paths: the framework's MediaScannerConnection runs here. The rest is
 * Robolectric's shadow as it is.
 */
@Implements(MediaStore.class)
public class ShadowScanningMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        String kind = mimeType == null ? "" : mimeType.substring(0, mimeType.indexOf('/'));
        Uri table = kind.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : kind.equals("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : kind.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
        File root = Environment.getExternalStorageDirectory();
        if (table == null || !file.isFile() || !file.toPath().startsWith(root.toPath())) {
            return null;
        }
        Uri uri = null;
        try (Cursor known = resolver.query(table, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            if (known != null && known.moveToFirst()) {
                uri = Uri.withAppendedPath(table, known.getString(0));
            }
        }
        ContentValues values = new ContentValues();
        if (uri == null) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            uri = resolver.insert(table, values);
            values.clear();
        }
        File dir = file.getParentFile();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, root.toPath().relativize(dir.toPath()) + "/");
        values.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase(Locale.ROOT).hashCode()));
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        resolver.update(uri, values, null, null);
        return uri;
    }

    /** Implements nothing: the framework's MediaScannerConnection runs, its scans reaching scanFile above. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowRealMediaScannerConnection {
    }
}
