/*
 * Holds the process-wide SDK setup. initialize checks the device, wires up the application context
 * and the server domain, then passes the key and secret to authenticate, which calls
 * PTApp.sdk_Auth and waits for onSDKAuth. That callback stores the verified flag and reports
 * through the saved AuthCallback. On other errors, with retryOnConnect set, it schedules an
 * AuthRetryTask or registers a ConnectivityReceiver, and both call authenticate again. The
 * constructor registers PTUI listeners that fan events out to authListeners and proxyListeners.
 * context is set only by initialize, so initialize must run before anything that reads preferences
 * or registers receivers.
 */
package app.conf.listener;

import app.core.AppContextHolder;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.VerifyCertEvent;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.Locale;
import java.util.Objects;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;

public class SdkConfig {

    public static final String LOG_TAG = "c0";
    public static SdkConfig instance;
    /**
     * Application context; assigned only in initialize, and needed by the preference-key helpers
     * and onSDKAuth's retry path.
     */
    public Context context;
    public String domain = "zoom.us";
    public ConfEventSource authProvider;
    /**
     * Every entry is cast to PtAppListener when PTUI events are forwarded, so any other listener
     * type fails with ClassCastException at dispatch.
     */
    public ListenerList authListeners = new ListenerList();
    public ListenerList proxyListeners = new ListenerList();
    /**
     * Set by authenticate before sdk_Auth and cleared at the start of onSDKAuth; while true,
     * further authenticate calls return without sending a request.
     */
    public boolean authInProgress = false;
    public boolean retryOnConnect = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs SdkConfig. The
     * first getInstance call therefore needs a Looper thread, and delayed retries run on that
     * thread.
     */
    public Handler handler = new Handler();
    public ConfMarker sessionHelper;
    /**
     * Receives onSDKAuth results; cleared after a success so later results no longer reach it, but
     * kept after failures.
     */
    public AuthCallback authCallback;
    public BroadcastReceiver connectivityReceiver;

    public SdkConfig() {
        // Field initializers run before this body, so all three listener fields are already built
        // when handed to PTUI.
        PTUI.getInstance().addPTUIListener(ptUiListener);
        PTUI.getInstance().addINotifyZAKListener(zakListener);
        PTUI.getInstance().setNetworkConnectionListener(networkListener);
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null)
            instance = new SdkConfig();
        return instance;
    }

    /**
     * Returns null until the SDK auth result is 0, then builds one ConfUiListener and reuses it on
     * every later call.
     */
    public ConfEventSource getAuthProvider() {
        if (!isSdkAuthenticated()) {
            return null;
        } else {
            if (authProvider == null) {
                authProvider = new ConfUiListener();
            }
        }
        return authProvider;
    }

    public ConfMarker getSession() {
        if (!isSdkAuthenticated()) {
            return null;
        } else {
            if (sessionHelper == null) {
                sessionHelper = new MeetingController(this);
            }
        }
        return sessionHelper;
    }

    /**
     * Keys are prefixed with the package name, so package a.b gives a.b.is_app_verified.
     */
    public String getVerifiedFlagKey() {
        return context.getPackageName() + ".is_app_verified";
    }

    public String getLastAppKeyKey() {
        return context.getPackageName() + ".last_verified_app_key";
    }

    public String getLastAppSecretKey() {
        return context.getPackageName() + ".last_verified_app_secret";
    }

    public boolean isSdkAuthenticated() {
        return PTApp.getInstance().getSdkAuthResult() == 0;
    }

    public boolean isSignedIn() {
        if (!isSdkAuthenticated()) {
            return false;
        } else {
            return PTApp.getInstance().isWebSignedOn();
        }
    }

    @Deprecated
    public void initialize(Context context,
                           String appKey, String appSecret,
                           String domain,
                           AuthCallback callback) {

        if (!isSdkAuthenticated()) {
            // Requires OpenGL ES 2.0 and a CPU ABI newer than ARMv6
            ConfigurationInfo configurationInfo = ((ActivityManager) context.getSystemService("activity"))
                    .getDeviceConfigurationInfo();
            boolean isDeviceSupported;
            // Lower values are rejected and logged as five hex digits, so the threshold 131072
            // itself would print as 0x20000.
            if (configurationInfo.reqGlEsVersion < 131072) {
                Log.w(LOG_TAG, "isDeviceSupported, GLES version is too low: "
                        + String.format(Locale.US, "0x%05x", Integer.valueOf(configurationInfo.reqGlEsVersion)));
                isDeviceSupported = false;
            } else {
                String cpuAbi = Build.CPU_ABI;
                // Only armeabi and armeabi-v6* are refused; armeabi-v7a or arm64-v8a pass.
                if (!cpuAbi.equals("armeabi") && !cpuAbi.startsWith("armeabi-v6")) {
                    isDeviceSupported = true;
                } else {
                    Log.w(LOG_TAG, "isDeviceSupported, CPU ABI is not supported: " + cpuAbi);
                    isDeviceSupported = false;
                }
            }
            if (!isDeviceSupported) {
                callback.onAuthComplete(99, 0);
                return;
            }

            this.context = context.getApplicationContext();
            Objects.requireNonNull(this.context, "call getApplicationContext() from the input context returns null");
            synchronized (AppContextHolder.class) {
                AppContextHolder.appContext = this.context;
            }
            AppContext.initialize(this.context);
            Context appContext = this.context;
            synchronized (AppContextHolder.class) {
                // The holder is created and started once per process, even if initialize runs
                // again after a failed authentication.
                if (AppContextHolder.instance == null) {
                    (AppContextHolder.instance = new AppContextHolder(appContext,
                            AppContextHolder.buildConfig(appContext), null)).start(false, 5);
                }
            }

            Mainboard mb = Mainboard.getMainboard();
            mb.setAppLocal(0);
        }

        boolean verified = PreferenceUtil.readBooleanValue(getVerifiedFlagKey(), false);
        String lastAppKey = PreferenceUtil.readStringValue(getLastAppKeyKey(), null);
        String lastAppSecret = PreferenceUtil.readStringValue(getLastAppSecretKey(), null);

        // If the SDK is already authenticated and marked verified with matching credentials,
        // success is reported at once and no request is sent. In that case the callback is not
        // stored.
        if (isSdkAuthenticated()
                && verified
                && StringUtil.n(appKey, lastAppKey)
                && StringUtil.n(appSecret, lastAppSecret)) {
            Log.w(LOG_TAG, "initialized twice!!!");
            callback.onAuthComplete(0, 0);
        } else {
            this.authCallback = callback;
            if (domain.length() > 0) {
                this.domain = domain;
                String url = "https://" + domain;
                if (domain.startsWith("http://") || domain.startsWith("https://")) {
                    String splitUrl[] = domain.split("://");
                    this.domain = splitUrl[1];
                    url = domain;
                }
                AppContext appContext = new AppContext("config");
                appContext.setKeyValue("conf.webserver", url, AppContext.APP_NAME_CHAT);
                appContext.setKeyValue("conf.webserver.before.cn", url, AppContext.APP_NAME_CHAT);
                PTApp.getInstance().configZoomDomain(url);
                Log.i(LOG_TAG, new StringBuilder("setDomain, set Zoom domain as ").append(this.domain).toString());
            }

            authenticate(appKey, appSecret, false);
        }
    }

    /**
     * Safe to call repeatedly; clearing the field lets a later failure register a fresh receiver.
     */
    public final void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = null;
    }

    public void authenticate(String appKey, String appSecret, boolean shouldRetryOnConnect) {

        // A null or empty key or secret is logged, with the secret shown as **** only when it is
        // non-empty, and is reported to any stored callback as result 2 with error 0.
        if (appKey == null || appKey.length() == 0 || appSecret == null || appSecret.length() == 0) {
            Log.e(LOG_TAG, "illegal app key or secret. Key: " + appKey + ", Secret: "
                    + (appSecret == null || appSecret.length() == 0 ? appSecret : "****"));
            if (authCallback != null) {
                authCallback.onAuthComplete(2, 0);
            }
        }

        if (authInProgress) {
            return;
        }

        PTUI.getInstance().addSDKAuthListener(sdkAuthListener);

        retryOnConnect = shouldRetryOnConnect;
        authInProgress = true;
        PTApp.getInstance().sdk_Auth(appKey, appSecret);
    }

    public PTUI.ISDKAuthListener sdkAuthListener = new PTUI.ISDKAuthListener() {

        @Override
        public void onSDKAuth(int errorCode) {
            authInProgress = false;
            switch (errorCode) {
                // Success marks the app verified, clears the saved key and secret, reports (0, 0)
                // and drops the callback. The break then reaches unregisterConnectivityReceiver,
                // which ends any retry watch.
                case 0: {
                    // Verify with correct key/secret.
                    PreferenceUtil.saveBooleanValue(getVerifiedFlagKey(), true);
                    PreferenceUtil.saveStringValue(getLastAppKeyKey(), null);
                    PreferenceUtil.saveStringValue(getLastAppSecretKey(), null);

                    if (authCallback != null) {
                        authCallback.onAuthComplete(0, 0);
                    }
                    authCallback = null;
                    break;
                }
                // These codes clear the verified flag and the saved credentials, then report
                // result 2 with the raw code. The break unregisters the receiver, so no retry
                // follows.
                case 3023:
                case 3024:
                case 3025: {
                    PreferenceUtil.saveBooleanValue(getVerifiedFlagKey(), false);
                    PreferenceUtil.saveStringValue(getLastAppKeyKey(), null);
                    PreferenceUtil.saveStringValue(getLastAppSecretKey(), null);

                    if (authCallback != null) {
                        authCallback.onAuthComplete(2, errorCode);
                    }
                    break;
                }
                // Any other code reports result 3 with the raw code, then returns before
                // unregistering. For example, code 5 with retryOnConnect true and a passing
                // NetworkUtil.f check schedules an AuthRetryTask 5000 ms later.
                default:
                    if (authCallback != null) {
                        authCallback.onAuthComplete(3, errorCode);
                    }
                    if (!retryOnConnect) {
                        return;
                    }
                    if (NetworkUtil.f(context)) {
                        handler.postDelayed(new AuthRetryTask(SdkConfig.this), 5000L);
                        return;
                    }

                    // When the check fails, a CONNECTIVITY_ACTION receiver is registered once and
                    // an existing one is reused.
                    if (connectivityReceiver == null) {
                        connectivityReceiver = new ConnectivityReceiver(SdkConfig.this);
                        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        return;
                    }
                    return;
            }
            unregisterConnectivityReceiver();
        }
    };

    public PTUI.IPTUIListener ptUiListener = new PTUI.IPTUIListener() {

        @Override
        public void onPTAppEvent(int event, long result) {
            // Only events 0 and 1 are forwarded, with the raw result; other event numbers are
            // dropped.
            switch (event) {
                case 0:
                    for (IListener listener : authListeners.b()) {
                        ((PtAppListener) listener).onPtEventReceived(result);
                    }
                    break;
                case 1:
                    for (IListener listener : authListeners.b()) {
                        ((PtAppListener) listener).onPtStatusChanged(result);
                    }
                    break;
            }
        }

        @Override
        public void onPTAppCustomEvent(int event, long result) {
        }

        @Override
        public void onDataNetworkStatusChanged(boolean isData) {
        }
    };

    public PTUI.INotifyZAKListener zakListener = new PTUI.INotifyZAKListener() {

        @Override
        public void notifyZAKRefreshFailed(int errorCode) {
            // Only codes 1001 and 1134 act: a signed-in session is logged out before the listeners
            // hear onZakRefreshFailed.
            if (errorCode == 1001
                    || errorCode == 1134) {
                if (isSignedIn() && isSdkAuthenticated()) {
                    PTApp.getInstance().logout(0);
                }
                for (IListener listener : authListeners.b()) {
                    ((PtAppListener) listener).onZakRefreshFailed();
                }
            }
        }
    };

    public PTUI.INetworkConnectionListener networkListener = new PTUI.INetworkConnectionListener() {
        @Override
        public void onProxySettingNotification(String host, int port, String urlTest) {
            for (IListener listener : proxyListeners.b()) {
                ((CertVerifyListener) listener).onCertError(new CertFailure());
            }
        }

        @Override
        public void onSSLCertVerifyNotification(VerifyCertEvent event) {
            notifyCertVerify(event);
        }
    };

    /**
     * Events without a cert item are dropped; otherwise each listener gets its own
     * VerifyCertWrapper around the same event.
     */
    private void notifyCertVerify(VerifyCertEvent event) {
        if (event == null || event.cert_item_ == null) {
            return;
        }

        for (IListener listener : proxyListeners.b()) {
            ((CertVerifyListener) listener).onCertEvent(new VerifyCertWrapper(event));
        }
    }
}
