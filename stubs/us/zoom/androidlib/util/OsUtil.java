// Stands in for the meeting SDK's OS-version helper (us.zoom.androidlib.util.OsUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.os.Build;

public class OsUtil {

    /** Android 6.0 or later (runtime permissions, battery optimisation, overlay permission). */
    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 6.0 or later (fingerprint sign-in; drawing over other apps needs the user's permission). */
    public static boolean b() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Android 8.0 or later (application overlay windows). */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
