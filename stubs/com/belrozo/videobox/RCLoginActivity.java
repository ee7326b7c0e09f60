// Stands in for the meeting SDK's room-connector sign-in screen (com.belrozo.videobox.RCLoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Signs in through a room connector with an account picked from a list.
 */
public class RCLoginActivity extends ZMActivity {

    /** Request code of the screen. */
    public static int p = 1001;

    /** Set while a sign-in error is shown, so only one shows at a time. */
    public boolean A;
    /** The account picked for signing in. */
    public String B;
    /** Shown while a sign-in runs. */
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        setContentView(root);
    }

    /** Signs in with the picked account: the sign-in runs until the engine reports its result. */
    public void B0() {
        z0(B != null);
    }

    /** Shows or hides the sign-in progress. */
    public void z0(boolean signingIn) {
        progress.setVisibility(signingIn ? View.VISIBLE : View.GONE);
    }
}
