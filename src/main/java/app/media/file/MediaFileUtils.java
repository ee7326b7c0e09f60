/*
 * Static helpers for media files: resolving a Uri to a filesystem path and turning a byte count
 * into megabytes with one decimal.
 */
package app.media.file;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class MediaFileUtils {
    public static final String TAG = "b";

    public static String getFilePath(ContentResolver resolver, Uri url) {
        if (url == null) return null;
        Cursor cursor = null;
        String path = null;
        // Content Uris are looked up through the DATA column and yield null when no row comes
        // back, with the cursor closed even if the query throws; other schemes return the Uri's
        // path.
        if (ContentResolver.SCHEME_CONTENT.equals(url.getScheme())) {
            try {
                cursor = resolver.query(url, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    String columnName = MediaStore.Images.ImageColumns.DATA;
                    path = cursor.getString(cursor.getColumnIndex(columnName));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            return path;
        }
        return url.getPath();
    }

    public static float bytesToMegabytes(long fileSize) {
        String PATTERN_POINT = "0.0";
        DecimalFormat mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        mDecimalFormat.applyPattern(PATTERN_POINT);
        // Example: 1,000,000 bytes is about 0.954 MB and formats as "1.0"; the US locale keeps a
        // dot as the separator so Float.valueOf can parse it.
        String filePoint = mDecimalFormat.format(fileSize / 1024f / 1024f);
        Log.e(TAG, "getSizeInMB: " + filePoint);
        return Float.valueOf(filePoint.replaceAll(",", "."));
    }
}
