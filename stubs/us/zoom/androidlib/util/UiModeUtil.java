// Stands in for the meeting SDK's UI-mode helper (us.zoom.androidlib.util.UiModeUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.content.res.Configuration;

/** The device's UI mode. */
public class UiModeUtil {

    /** Whether the device runs in desk (desktop) mode, where the screen does not rotate. */
    public static boolean a(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_DESK;
    }
}
