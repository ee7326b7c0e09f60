/*
 * Runnable that calls y.s() only while the activity is not destroyed and its l0 check passes, and
 * always clears the activity's E field afterwards.
 */
package app.core;

import com.belrozo.videobox.IMActivity;

public class IMCleanupTask implements Runnable {
    public final IMActivity activity;

    @Override
    public void run() {
        if (!this.activity.isDestroyed() && this.activity.l0()) {
            this.activity.y.s();
        }
        this.activity.E = null;
    }

    public IMCleanupTask(IMActivity activity) {
        this.activity = activity;
    }
}
