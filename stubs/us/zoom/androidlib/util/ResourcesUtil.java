// Stands in for the meeting SDK's resource helper (us.zoom.androidlib.util.ResourcesUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {

    /** An integer resource, or the default when it is missing. */
    public static int c(Context context, int resId, int defValue) {
        try {
            return context.getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            return defValue;
        }
    }

    /** A boolean resource, or the default when it is missing. */
    public static boolean a(Context context, int resId, boolean defValue) {
        try {
            return context.getResources().getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            return defValue;
        }
    }
}
