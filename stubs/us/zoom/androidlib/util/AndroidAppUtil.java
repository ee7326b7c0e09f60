// Stands in for the meeting SDK's Android helper (us.zoom.androidlib.util.AndroidAppUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class AndroidAppUtil {

    /** How a calendar event repeats. */
    public enum EventRepeatType {
        NONE, DAILY, WEEKLY, BIWEEKLY, MONTHLY, YEARLY
    }

    /** Copies the text to the clipboard. */
    public static void e(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** The icon of a file by its name's extension: pictures, documents, or any other file. */
    public static int getFileIconResId(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            return com.alririx.lawyerapp.R.drawable.zm_file_icon_pic_w12;
        }
        if (name.endsWith(".pdf") || name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".txt")) {
            return com.alririx.lawyerapp.R.drawable.zm_file_icon_doc_w12;
        }
        return com.alririx.lawyerapp.R.drawable.zm_file_icon_other_w12;
    }

    /** Tells the media store about a saved file so that the gallery shows it. */
    public static void a(android.app.Activity activity, java.io.File file, String mimeType) {
        android.media.MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }

    /** A file name's extension with its dot (".pdf"), or "" when it has none. */
    public static String k(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }
}
