/*
 * Hides the activity's Y0 view with View.GONE; ToolbarToggleAction posts it on activity.T0 5000 ms
 * after making Y0 visible.
 */
package app.core;

import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;

public class HideViewTask implements Runnable {
    public final ConfActivityNormal activity;

    public HideViewTask(ConfActivityNormal confActivityNormal) {
        this.activity = confActivityNormal;
    }

    @Override
    public void run() {
        activity.Y0.setVisibility(View.GONE);
    }

}
