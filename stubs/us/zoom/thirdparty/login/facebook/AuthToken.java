// Stands in for the meeting SDK's Facebook access token (us.zoom.thirdparty.login.facebook.AuthToken), which no registry serves.
package us.zoom.thirdparty.login.facebook;

import android.content.Context;

/** A Facebook access token and when it expires. */
public class AuthToken {

    /** A token is extended once less than a day of it is left. */
    static final long EXTEND_BEFORE = 24L * 60 * 60 * 1000;

    public final String token;
    public final long expires;

    public AuthToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public boolean isSessionValid() {
        return token != null && expires > System.currentTimeMillis();
    }

    public boolean shouldExtendAccessToken() {
        return isSessionValid() && expires - System.currentTimeMillis() < EXTEND_BEFORE;
    }

    /**
     * Asks Facebook to extend the token; true when the request went out. The sign-in vendor can't
     * be had: no request goes out.
     */
    public boolean extendAccessToken(Context context, ServiceListener listener) {
        return false;
    }
}
