// Stands in for the meeting SDK's launcher screen (com.belrozo.videobox.LauncherActivity), which no registry serves.
package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's start screen; the app has its own start, so this one only hands on and closes.
 */
public class LauncherActivity extends ZMActivity {

    /** Goes on from the launcher: it closes, leaving the screen below it. */
    public static void v0(LauncherActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
