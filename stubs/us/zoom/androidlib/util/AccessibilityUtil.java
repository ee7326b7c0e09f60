// Stands in for the meeting SDK's accessibility helper (us.zoom.androidlib.util.AccessibilityUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtil {

    /** Whether a screen reader (touch exploration) is on. */
    public static boolean e(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Has the screen reader speak a string resource from the view. */
    public static void a(View view, int resId) {
        if (view != null) {
            view.announceForAccessibility(view.getContext().getString(resId));
        }
    }

    /** Has the screen reader speak the text from the view. */
    public static void b(View view, CharSequence text, boolean interrupt) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }
}
