// Stands in for the meeting SDK's lifecycle helper (us.zoom.androidlib.util.AndroidLifecycleUtils), which no registry serves.
package us.zoom.androidlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Whether a view's screen is still alive, so an image may be loaded into it. */
public class AndroidLifecycleUtils {

    public static boolean b(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
