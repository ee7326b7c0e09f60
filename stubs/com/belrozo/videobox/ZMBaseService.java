// Stands in for the meeting SDK's service base (com.belrozo.videobox.ZMBaseService), which no registry serves.
package com.belrozo.videobox;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alririx.lawyerapp.R;

/**
 * Base of the SDK's services. One declared in the manifest to run in the foreground (the screen
 * share: from Android 10 on, the system hands a media projection only to such a service) starts in
 * the foreground with its notification as it is created.
 */
public abstract class ZMBaseService extends Service {

    static final String CHANNEL = "sdk_foreground";
    static final int NOTIFICATION_ID = 6;

    /** Runs only for a job the app hands it: after the app's process is killed it is not brought back without one. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        int type;
        try {
            type = getPackageManager().getServiceInfo(new ComponentName(this, getClass()), 0).getForegroundServiceType();
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (type != 0) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.zm_btn_toolbar_share), NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.zm_btn_toolbar_share)).build(), type);
        }
    }
}
