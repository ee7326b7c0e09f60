// Stands in for the meeting SDK's Facebook session store (us.zoom.thirdparty.login.facebook.FBSessionStore), which no registry serves.
package us.zoom.thirdparty.login.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/** The Facebook token a past sign-in stored, in its own preferences file. */
public class FBSessionStore {

    public static AuthToken getSession(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        return token == null ? null : new AuthToken(token, prefs.getLong("expires_in", 0));
    }

    public static void clear(String name, Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
