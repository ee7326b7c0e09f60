package app.common.base.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the file path ("_data" column) that a content provider keeps for a picked document.
 */
public class ContentHelper {

    /**
     * The "_data" value of the first row that uri, selection and args match, or null when the
     * provider has no such row or column.
     */
    public static String queryColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex("_data");
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
