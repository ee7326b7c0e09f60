/*
 * Drives automatic sign-in. init reads the stored Facebook session, checks mainboard and network
 * state, registers for PT UI events and tries to sign in. Results arrive in onPTAppEvent: failures
 * schedule a SignInCheckTask with a growing delay, and error types 2 and 3 go to
 * handleSignInError. When sign-in cannot resume, notifyLoginExpired flags the token and shows a
 * notification. Most paths stop early while ZMActivity.a_5 is non-null.
 */
package app.core;

import app.core.y3;

import android.content.Context;
import android.os.Handler;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.util.NotificationMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.thirdparty.login.facebook.AuthToken;
import us.zoom.thirdparty.login.facebook.FBSessionStore;
import us.zoom.thirdparty.login.facebook.ServiceListener;

public class LoginManager implements PTUI.IPTUIListener {
    /**
     * new Handler() binds to the Looper of the thread that builds the manager, which must have
     * one; delayed sign-in checks run there.
     */
    public Handler handler = new Handler();
    /**
     * Counts consecutive failed sign-in results; a 0 result resets it, and it sets the retry
     * shift.
     */
    public int retryCount = 0;
    public AuthToken authToken;

    public static LoginManager instance;

    public void init(Context context) {
        Mainboard mainboard = Mainboard.getMainboard();
        // With no mainboard, init returns before even reading the session.
        if (mainboard == null) return;
        authToken = FBSessionStore.getSession(context, "facebook-session");
        // An uninitialized mainboard needs network and, unless ZMActivity.b is set, direct calls
        // to be available; an initialized one stops here while ZMActivity.a_5 is non-null.
        if (!mainboard.isInitialized()) {
            if (!NetworkUtil.f(context)) return;
            y3.f().o();
            if (!ZMActivity.b) {
                if (!PTApp.getInstance().isDirectCallAvailable()) {
                    y3.f().c();
                    return;
                }
            }
        } else if (ZMActivity.a_5 != null)
            return;

        PTUI.getInstance().addPTUIListener(this);
        checkAutoSignIn(context);
    }

    public final void checkAutoSignIn(Context context) {
        if (!NetworkUtil.f(context)) return;
        PTApp instance = PTApp.getInstance();
        if (instance == null) return;
        if (instance.isAuthenticating() || instance.isWebSignedOn()) return;
        if (ZMActivity.a_5 != null) return;
        int loginType = instance.getPTLoginType();
        switch (loginType) {
            case 0:
                // Facebook login: the token comes from the stored Facebook session
                if (authToken == null) return;
                if (authToken.isSessionValid()) {
                    boolean tokenUsable = true;
                    if (authToken.shouldExtendAccessToken()) {
                        try {
                            tokenUsable = !authToken.extendAccessToken(context, new FacebookServiceListener());
                        } catch (Exception ignore) {
                            tokenUsable = false;
                        }
                    }
                    // A true result from extendAccessToken, or an exception, leaves the token
                    // unusable and returns without marking expiry; a usable token whose autoSignin
                    // fails, like an invalid session, falls through to the expiry call.
                    if (!tokenUsable || instance.autoSignin())
                        return;
                }
                break;
            // These login types skip the token check; a failed autoSignin is marked expired.
            case 2:
            case 100:
            case 101:
                if (instance.autoSignin())
                    return;
                break;
            default:
                return;
        }
        notifyLoginExpired(loginType);
    }

    public final void handleSignInError(long errorType) {
        if (ZMActivity.a_5 != null)
            return;
        // Only error types 2 and 3 act, and never for login type 97; type 3 with login type 0 also
        // clears the stored session before the jid is blanked.
        if ((int) errorType == 2 || (int) errorType == 3) {
            int loginType = PTApp.getInstance().getPTLoginType();
            if (loginType != 97) {
                if (errorType == 3 && loginType == 0)
                    FBSessionStore.clear("facebook-session", y3.f());

                PTApp.getInstance().setRencentJid("");
                notifyLoginExpired(loginType);
            }
        }
    }

    @Override
    public void onPTAppEvent(int eventId, long lParam) {
        if (eventId == 8) {
            handleSignInError(lParam);
        } else if (eventId == 0) {
            if (ZMActivity.a_5 != null) return;
            if (lParam == 0)
                retryCount = 0;
            else if (lParam == 1006) {
                final PTApp ptApp = PTApp.getInstance();
                notifyLoginExpired(ptApp.getPTLoginType());
            } else {
                // Worked delays: the first failure waits 2 << 1 = 4 s, the third 16 s, and the
                // ninth and later stay at 512 s.
                ++retryCount;
                // back off exponentially, capped at 2 << 8 seconds
                int shift = retryCount <= 8 ? retryCount : 8;
                int delay = 2 << shift;
                handler.postDelayed(new SignInCheckTask(this), delay * 1000L);
            }
        }
    }

    public final void notifyLoginExpired(int loginType) {
        final PTApp ptApp = PTApp.getInstance();
        ptApp.setTokenExpired(true);
        NotificationMgr.showLoginExpiredNotification(y3.f(), loginType);
    }

    @Override
    public void onDataNetworkStatusChanged(boolean connected) {

    }

    @Override
    public void onPTAppCustomEvent(int eventId, long lParam) {

    }

    public class FacebookServiceListener implements ServiceListener {

    }
}
