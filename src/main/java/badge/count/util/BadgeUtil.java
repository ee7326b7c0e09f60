/*
 * Sends the launcher badge broadcast with the unread count, the app's package name and, where one
 * is found, the class of its launch activity.
 */
package badge.count.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread count on the launcher icon through the launchers' badge broadcast.
 */
public class BadgeUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        // This returns null when the package has no launcher activity; the class name is then left
        // out.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // A negative count is clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
