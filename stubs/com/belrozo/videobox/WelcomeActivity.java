// Stands in for the meeting SDK's welcome (signed-out start) screen (com.belrozo.videobox.WelcomeActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belrozo.videobox.ptapp.PTUI;

import app.core.LoginResultAction;
import app.core.WelcomeModeAction;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's signed-out start screen: a panel for signing in and one shown while an automatic
 * sign-in runs.
 */
public class WelcomeActivity extends ZMActivity {

    /** Log tag. */
    public static final String p = "WelcomeActivity";

    /** Sign-in panel; "signing in" panel. */
    public View t, u;
    /** Set while a sign-in error is shown, so only one shows at a time. */
    public boolean A;
    /** Posts the sign-in's result (event 0) and its status (event 1) on the screen. */
    private final PTUI.IPTUIListener ptUiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == 0) {
                j0().d("onLoginResult", new LoginResultAction(WelcomeActivity.this, "onLoginResult", result), true);
            } else if (event == 1) {
                j0().d("onLoginStatus", new WelcomeModeAction(WelcomeActivity.this, "onLoginStatus", result), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        t = new LinearLayout(this);
        u = new LinearLayout(this);
        u.setVisibility(View.GONE);
        root.addView(t);
        root.addView(u);
        setContentView(root);
        PTUI.getInstance().addPTUIListener(ptUiListener);
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(ptUiListener);
        super.onDestroy();
    }

    /** Leaves the welcome screen with the given result. */
    public void y0(int result) {
        setResult(result);
        finish();
    }

    /** Shows the "signing in" panel while a sign-in runs, else the sign-in panel. */
    public void x0(boolean signingIn) {
        t.setVisibility(signingIn ? View.GONE : View.VISIBLE);
        u.setVisibility(signingIn ? View.VISIBLE : View.GONE);
    }

    /** Signed in: goes on to the signed-in home and closes. */
    public void z0() {
        IMActivity.J0(this);
        finish();
    }
}
