// Stands in for the meeting SDK's sign-in screen (com.belrozo.videobox.LoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.LoginView;

import app.chat.dialog.SsoLoginDialogFragment;
import app.core.LoginFailureAction;
import app.core.LoginViewRefreshAction;
import us.zoom.androidlib.app.ZMActivity;

/** The SDK's sign-in screen: shows its LoginView (s); a refused single sign-on is shown on its dialog. */
public class LoginActivity extends ZMActivity {

    public LoginView s;
    /**
     * Posts a sign-in error (event 8) and a sign-in status change (event 1) on the screen; a refused
     * single sign-on is shown on its dialog.
     */
    private final PTUI.IPTUIListener ptUiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == PTUI.EVENT_SSO_LOGIN_FAILED) {
                s.l(false);
                Fragment sso = getSupportFragmentManager().findFragmentByTag(SsoLoginDialogFragment.class.getName());
                if (sso instanceof SsoLoginDialogFragment) {
                    ((SsoLoginDialogFragment) sso).showError((int) result);
                }
            } else if (event == 8) {
                j0().d("onLoginFailure", new LoginFailureAction(LoginActivity.this, "onLoginFailure"), true);
            } else if (event == 1) {
                j0().d("onLoginStatus", new LoginViewRefreshAction(LoginActivity.this, "onLoginStatus", result), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = new LoginView(this);
        setContentView(s);
        PTUI.getInstance().addPTUIListener(ptUiListener);
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(ptUiListener);
        super.onDestroy();
    }
}
