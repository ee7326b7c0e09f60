// Stands in for the meeting SDK's sign-in screen (com.belrozo.videobox.LoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.LoginView;

import app.chat.dialog.SsoLoginDialogFragment;
import us.zoom.androidlib.app.ZMActivity;

/** The SDK's sign-in screen: shows its LoginView (s); a refused single sign-on is shown on its dialog. */
public class LoginActivity extends ZMActivity implements PTUI.IPTUIListener {

    public LoginView s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = new LoginView(this);
        setContentView(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PTUI.getInstance().addPTUIListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PTUI.getInstance().removePTUIListener(this);
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PTUI.EVENT_SSO_LOGIN_FAILED) {
            s.l(false);
            Fragment sso = getSupportFragmentManager().findFragmentByTag(SsoLoginDialogFragment.class.getName());
            if (sso instanceof SsoLoginDialogFragment) {
                ((SsoLoginDialogFragment) sso).showError((int) result);
            }
        }
    }

    @Override
    public void onPTAppCustomEvent(int event, long result) {
    }

    @Override
    public void onDataNetworkStatusChanged(boolean isData) {
    }
}
