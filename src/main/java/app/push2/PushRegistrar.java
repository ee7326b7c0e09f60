/*
 * Manages push-notification registration for the app as a lazily created singleton. refreshToken
 * passes the stored FCM token to PTApp when the stored version code matches the installed one, and
 * otherwise asks Firebase for an instance ID. unregister clears the stored GCM id and timestamp
 * and sends the legacy UNREGISTER intent. Both depend on the public context field, which this
 * class never sets.
 */
package app.push2;

import app.core.AppContextHolder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.SystemInfoHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.Arrays;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;

public class PushRegistrar {
    public Context context;

    public static PushRegistrar instance;

    static {
        // The region list is built but not kept.
        String[] strArr = new String[1];
        strArr[0] = "CN";
        Arrays.asList(strArr);
        instance = null;
    }

    public PushRegistrar() {
        // The no-argument Handler constructor needs a Looper on the calling thread, so the first
        // getInstance call must come from such a thread.
        new Handler();
    }

    public static synchronized PushRegistrar getInstance() {
        PushRegistrar pushRegistrar;
        synchronized (PushRegistrar.class) {
            // Creation happens under the class lock, so concurrent first calls share one instance.
            if (instance == null) {
                instance = new PushRegistrar();
            }
            pushRegistrar = instance;
        }
        return pushRegistrar;
    }

    // The stored preference is read, but the result is always treated as enabled.
    public final boolean isGcmAlwaysEnabled() {
        PreferenceUtil.readBooleanValue("gcmAlways", false);
        return true;
    }

    public void refreshToken() {
        isGcmAlwaysEnabled();
        String readStringValue = PreferenceUtil.readStringValue("fcm_registration_token", null);
        int appVersionCode = 0;
        int versionCode = PreferenceUtil.readIntValue("fcm_registration_id_version_code", 0);
        // Reuse the stored token while the app version is unchanged.
        if (!StringUtil.m(readStringValue)) {
            Context context2 = this.context;
            if (context2 != null) {
                try {
                    // If context is null or the lookup throws, appVersionCode stays 0, so a stored
                    // version code of 0 still counts as a match.
                    appVersionCode = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
            }
            if (versionCode == appVersionCode) {
                PTApp.getInstance().nos_SetDeviceToken(readStringValue, SystemInfoHelper.getDeviceId());
                return;
            }
        }
        // Reached when StringUtil.m returns true for the stored token or when the version codes
        // differ.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
            }
        });
    }

    public void unregister() {
        Context context2 = this.context;
        // Without a context, nothing is cleared or sent.
        if (context2 != null) {
            isGcmAlwaysEnabled();
            PreferenceUtil.saveStringValue("gcm_registration_id", null);
            PreferenceUtil.saveLongValue("gcm_registration_id_timestamp", 0);
            Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
            // The app extra carries an immutable PendingIntent, which the legacy C2DM protocol
            // uses to identify the sender.
            intent.putExtra("app", PendingIntent.getBroadcast(context2, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            try {
                AppContextHolder holder = AppContextHolder.getInstance();
                if (holder == null) {
                    CompatUtils.c(this.context, intent, true, true);
                } else {
                    // With no AppContextHolder, both flags passed to CompatUtils.c are true;
                    // otherwise they are the negations of isActive() and started.
                    CompatUtils.c(this.context, intent, !holder.isActive(), !holder.started);
                }
            } catch (Exception e) {
            }
        }
    }
}
