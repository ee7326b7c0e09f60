package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.List;

import app.push2.PushRegistrar;

/**
 * The meeting SDK's process-wide application context. SdkConfig creates and starts it once, the first
 * time the SDK is initialised.
 */
public class AppContextHolder extends ConfAppController {

    public static Context appContext;
    public static AppContextHolder instance;
    public final ApplicationInfo config;
    public boolean started;
    public int appType;
    /** Meetings show the app's own meeting UI rather than the SDK's screens. */
    public boolean customizedUiEnabled;
    /** Leave a meeting at once, without asking, when it ends for a known reason. */
    public boolean directLeave;
    /** The meeting SDK runs inside a host app (SdkConfig is what starts this holder). */
    public boolean sdkMode;
    /** The user let the app draw over other apps (the share toolbar floats over them). */
    public boolean overlayPermissionGranted;

    public AppContextHolder(Context base, ApplicationInfo config, Object extra) {
        super(base);
        this.config = config;
        // The SDK's push registration works on the SDK's context.
        PushRegistrar.getInstance().context = base;
    }

    public static ApplicationInfo buildConfig(Context context) {
        return context.getApplicationInfo();
    }

    public void start(boolean confProcess, int appType) {
        this.appType = appType;
        this.started = true;
        this.sdkMode = true;
        new Handler(Looper.getMainLooper()).post(new GcmRegistrationTask(this));
    }

    @Override
    public void V() {
        PTApp.getInstance().setAppActive(isActive());
    }

    @Override
    public void c() {
        Mainboard.getMainboard().termConfAppForSDK();
    }

    @Override
    public void o() {
        Mainboard.getMainboard().initialize();
    }

    /** The SDK's application context, once SdkConfig has set it up: the holder over it. */
    public static AppContextHolder getContext() {
        if (appContext == null) {
            return null;
        }
        if (instance != null && instance.getBaseContext() == appContext) {
            return instance;
        }
        return new AppContextHolder(appContext, buildConfig(appContext), null);
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public static AppContextHolder get() {
        return instance;
    }

    public static AppContextHolder f() {
        return instance;
    }

    /** Whether this app's process is in the foreground. */
    public boolean isActive() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public void setCustomizedUiEnabled(boolean enabled) {
        customizedUiEnabled = enabled;
    }

    /** Whether the SDK was started, so its engine's sessions can be asked. */
    public boolean y() {
        return started;
    }
}
