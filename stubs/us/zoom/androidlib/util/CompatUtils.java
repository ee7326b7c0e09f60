// Stands in for the meeting SDK's compatibility helper (us.zoom.androidlib.util.CompatUtils), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/** Version-independent platform helpers. */
public class CompatUtils {

    /** The locale the UI is shown in. */
    public static Locale a() {
        return Locale.getDefault();
    }

    /**
     * Starts the service the intent names; from the background on Android 8+ it must start as a
     * foreground service.
     */
    public static void c(Context context, Intent intent, boolean inBackground, boolean notStarted) {
        if (inBackground && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** The overlay window type to use: from Android 8.0 on, only application overlays are allowed. */
    public static int b(int type) {
        return Build.VERSION.SDK_INT >= 26 ? android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : type;
    }
}
