/*
 * Runnable that, when l0() is true, makes v0 invisible, calls J2(), and then calls
 * hideToolbarDelayed(0L) if t0 or u0 is still visible. When l0() is false it does nothing.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;
import android.view.View;

public class ToolbarHideRunnable implements Runnable {
    public final ConfActivityNormal activity;

    public ToolbarHideRunnable(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        if (this.activity.l0()) {
            this.activity.v0.setVisibility(View.INVISIBLE);
            this.activity.J2();
            if (this.activity.t0.getVisibility() == View.VISIBLE || this.activity.u0.getVisibility() == View.VISIBLE) {
                this.activity.hideToolbarDelayed(0L);
            }
        }
    }
}
