// Stands in for the meeting SDK's notification helper (com.belrozo.videobox.util.NotificationMgr), which no registry serves.
package com.belrozo.videobox.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;

/** The SDK's own notifications. */
public class NotificationMgr {

    public static final int LOGIN_EXPIRED_NOTIFICATION_ID = 4;
    /** The notification of new chat messages. */
    public static final int MESSAGE_NOTIFICATION_ID = 5;
    static final String CHANNEL = "sdk_account";

    /** The sign-in (of the given type) expired: a notification opens the sign-in screen. */
    public static void showLoginExpiredNotification(Context context, int loginType) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.zm_title_login_expired_w15), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, LoginActivity.class).putExtra("loginType", loginType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(LOGIN_EXPIRED_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.zm_title_login_expired_w15))
                .setContentText(context.getString(R.string.zm_msg_login_expired_w15))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    /** The user reads the messages: their notification goes. */
    public static void removeMessageNotificationMM(Context context) {
        NotificationManager manager = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(MESSAGE_NOTIFICATION_ID);
        }
    }
}
