// Stands in for the meeting SDK's logger (us.zoom.androidlib.util.ZMLog), which no registry serves.
package us.zoom.androidlib.util;

import android.util.Log;

/** Writes to the Android log. */
public class ZMLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
