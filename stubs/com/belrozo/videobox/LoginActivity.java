// Stands in for the meeting SDK's sign-in screen (com.belrozo.videobox.LoginActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.view.LoginView;

import us.zoom.androidlib.app.ZMActivity;

/** The SDK's sign-in screen: shows its LoginView (s). */
public class LoginActivity extends ZMActivity {

    public LoginView s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = new LoginView(this);
        setContentView(s);
    }
}
