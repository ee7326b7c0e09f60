/*
 * Runnable that, when run, passes the index captured at construction to v0 on the PListActivity it
 * was built with.
 */
package app.core;

import com.belrozo.videobox.PListActivity;

public class PListUpdateRunnable implements Runnable {
    public final PListActivity activity;
    public final int index;

    public PListUpdateRunnable(PListActivity activity2, int i) {
        this.activity = activity2;
        this.index = i;
    }

    @Override
    public void run() {
        int p = PListActivity.p;
        this.activity.v0(this.index);
    }
}
