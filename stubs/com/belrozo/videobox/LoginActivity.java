// Stands in for the meeting SDK's sign-in screen (com.belrozo.videobox.LoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.LoginView;

import app.chat.dialog.SsoLoginDialogFragment;
import app.core.LoginAuthAction;
import app.core.LoginFailureAction;
import app.core.LoginResultAction2;
import app.core.LoginViewRefreshAction;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's sign-in screen: shows its LoginView (s), and queues the sign-in results, status changes
 * and errors the engine sends; a refused single sign-on is shown on its dialog.
 */
public class LoginActivity extends ZMActivity {

    public LoginView s;
    private final PTUI.IPTUIListener ptUiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == PTUI.EVENT_SSO_LOGIN_FAILED) {
                s.l(false);
                Fragment sso = getSupportFragmentManager().findFragmentByTag(SsoLoginDialogFragment.class.getName());
                if (sso instanceof SsoLoginDialogFragment) {
                    ((SsoLoginDialogFragment) sso).showError((int) result);
                }
            } else if (event == PTApp.PT_EVENT_ON_LOGIN) {
                j0().d("sinkWebLogin", new LoginResultAction2(LoginActivity.this, "sinkWebLogin", result), true);
            } else if (event == PTApp.PT_EVENT_ON_AUTH) {
                j0().d("sinkAuth", new LoginAuthAction(LoginActivity.this, "sinkAuth", result), true);
            } else if (event == PTApp.PT_EVENT_ON_LOGIN_FAILED) {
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
