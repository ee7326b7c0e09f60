/*
 * Runnable that LoginManager posts after a failed sign-in. It reruns checkAutoSignIn with y3.f()
 * as the Context only when PTApp exists, is not authenticating, and is signed on neither to the
 * web nor to IM; a missing IM helper counts as not signed on.
 */
package app.core;

import app.core.y3;

import com.belrozo.videobox.ptapp.IMHelper;
import com.belrozo.videobox.ptapp.PTApp;

public class SignInCheckTask implements Runnable {
    public final LoginManager loginManager;

    public SignInCheckTask(LoginManager loginManager) {
        this.loginManager = loginManager;
    }


    @Override
    public void run() {
        PTApp instance = PTApp.getInstance();
        if (instance == null)
            return;
        IMHelper imHelper = instance.getIMHelper();
        boolean isIMLoggedIn = imHelper != null && imHelper.isIMSignedOn();
        if (!instance.isWebSignedOn() && !instance.isAuthenticating() && !isIMLoggedIn)
            loginManager.checkAutoSignIn(y3.f());
    }
}
