package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

/**
 * The meeting SDK's process-wide application context. SdkConfig creates and starts it once, the first
 * time the SDK is initialised.
 */
public class AppContextHolder extends ContextWrapper {

    public static Context appContext;
    public static AppContextHolder instance;
    public final ApplicationInfo config;
    public boolean started;
    public int appType;
    /** Meetings show the app's own meeting UI rather than the SDK's screens. */
    public boolean customizedUiEnabled;

    public AppContextHolder(Context base, ApplicationInfo config, Object extra) {
        super(base);
        this.config = config;
    }

    public static ApplicationInfo buildConfig(Context context) {
        return context.getApplicationInfo();
    }

    public void start(boolean confProcess, int appType) {
        this.appType = appType;
        this.started = true;
    }

    public static AppContextHolder get() {
        return instance;
    }

    public void setCustomizedUiEnabled(boolean enabled) {
        customizedUiEnabled = enabled;
    }
}
