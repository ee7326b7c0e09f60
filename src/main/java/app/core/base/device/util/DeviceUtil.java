/*
 * Display metrics live in static fields that stay zero until they are set. The app's version name
 * is read from the package manager.
 */
package app.core.base.device.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Display metrics copied here by AppApplication at start-up, and the app's version.
 */
public class DeviceUtil {
    public static int width;
    public static int height;
    public static int densityDpi;
    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name instead of an exception.
            return "";
        }
    }
}
