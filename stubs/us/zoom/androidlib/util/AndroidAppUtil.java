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
}
