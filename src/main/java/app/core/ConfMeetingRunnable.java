/*
 * Runnable that calls S1 on the stored ConfActivityNormal, but only when that activity's l0 check
 * returns true at run time.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

public class ConfMeetingRunnable implements Runnable {
    public final ConfActivityNormal activity;

    public ConfMeetingRunnable(ConfActivityNormal activityNormal) {
        this.activity = activityNormal;
    }

    @Override
    public void run() {
        if (this.activity.l0()) {
            this.activity.S1();
        }
    }
}
