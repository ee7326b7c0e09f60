// Stands in for the meeting SDK's native config store (com.belrozo.cmmlib.AppContext), which no registry serves.
package com.belrozo.cmmlib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One named config section; values are kept in memory per app name, section and key.
 */
public class AppContext {

    /** Listener of a login attempt: a() when it starts again, then h() with its three values. */
    public interface a_2 {
        void a();

        void h(String first, String second, String third);
    }

    public static final String APP_NAME_CHAT = "chat";
    /** The process context the SDK was initialised with. */
    public static Context appContext;
    private static final Map<String, String> values = new HashMap<>();
    private final String name;

    public static void initialize(Context context) {
        appContext = context;
    }

    public AppContext(String name) {
        this.name = name;
    }

    public boolean setKeyValue(String key, String value, String appName) {
        synchronized (values) {
            values.put(appName + "/" + name + "/" + key, value);
        }
        return true;
    }
}
