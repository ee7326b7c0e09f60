/*
 * Calls onVideoUserChanged and then onUserChanged on the activity's O for the same user id, and
 * only when l0 returns true on the activity.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

public class UserUpdateTask implements Runnable {
    public final ConfActivityNormal activity;
    public final long userId;


    public UserUpdateTask(ConfActivityNormal confActivityNormal, long j) {
        this.activity = confActivityNormal;
        this.userId = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When l0 is false the task ends with no call and is not retried.
        if (this.activity.l0()) {
            this.activity.O.onVideoUserChanged(this.userId);
            this.activity.O.onUserChanged(this.userId);
        }
    }
}
