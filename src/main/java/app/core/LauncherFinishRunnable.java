/*
 * Runnable that hands its stored LauncherActivity to the static LauncherActivity.v0 method when it
 * runs.
 */
package app.core;

import com.belrozo.videobox.LauncherActivity;

public class LauncherFinishRunnable implements Runnable {
    public final LauncherActivity activity;

    public LauncherFinishRunnable(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public void run() {
        LauncherActivity.v0(this.activity);
    }
}
