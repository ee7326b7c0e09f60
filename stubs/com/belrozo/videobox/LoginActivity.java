// Stands in for the meeting SDK's sign-in screen (com.belrozo.videobox.LoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.LoginView;

import app.core.LoginAuthAction;
import app.core.LoginResultAction2;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's sign-in screen: shows its LoginView (s), and queues the sign-in results and errors
 * the engine sends.
 */
public class LoginActivity extends ZMActivity implements PTUI.IPTUIListener {

    public LoginView s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = new LoginView(this);
        setContentView(s);
        PTUI.getInstance().addPTUIListener(this);
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(this);
        super.onDestroy();
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PTApp.PT_EVENT_ON_LOGIN) {
            j0().d("sinkWebLogin", new LoginResultAction2(this, "sinkWebLogin", result), true);
        } else if (event == PTApp.PT_EVENT_ON_AUTH) {
            j0().d("sinkAuth", new LoginAuthAction(this, "sinkAuth", result), true);
        }
    }

    @Override
    public void onPTAppCustomEvent(int event, long result) {
    }

    @Override
    public void onDataNetworkStatusChanged(boolean isData) {
    }
}
