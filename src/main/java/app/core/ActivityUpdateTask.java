/*
 * Wraps one call to V() on the stored y3 instance as a Runnable.
 */
package app.core;

import app.core.y3;

public class ActivityUpdateTask implements Runnable {
    public final y3 helper;

    public ActivityUpdateTask(y3 helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.V();
    }
}
