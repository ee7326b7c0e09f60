/*
 * Runnable that sets the stored session id as the deck active user of the activity's video scene
 * O, skipping the call whenever the activity's l0 check returns false.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

public class ConfSessionPostRunnable implements Runnable {
    public final ConfActivityNormal activity;
    public final long sessionId;

    public ConfSessionPostRunnable(ConfActivityNormal actNor, long sessionId) {
        this.activity = actNor;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        if (this.activity.l0()) {
            this.activity.O.setDeckActiveUser(this.sessionId);
        }
    }
}
