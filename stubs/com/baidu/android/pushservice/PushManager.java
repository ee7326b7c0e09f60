// Stand-in for the push vendor's SDK (no registry serves it): binds at once and tells the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Push service entry point. startWork "binds" this device: it makes a channel id, keeps it in the
 * service's own preferences, and broadcasts the bind result to the app's {@link PushMessageReceiver}.
 */
public class PushManager {

    static final String ACTION = "com.baidu.android.pushservice.action.RECEIVE";
    private static PushNotificationBuilder notificationBuilder;

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = result(context, "method_bind");
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra("error_msg", 10001);
        } else {
            SharedPreferences prefs = prefs(context);
            String channelId = prefs.getString("channel_id", UUID.randomUUID().toString().replace("-", ""));
            prefs.edit().putBoolean("enabled", true).putString("channel_id", channelId).apply();
            intent.putExtra("appid", apiKey).putExtra("user_id", "u" + channelId.substring(0, 8)).putExtra("channel_id", channelId);
        }
        context.sendBroadcast(intent);
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    public static void listTags(Context context) {
        context.sendBroadcast(result(context, "method_listtags"));
    }

    public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
    }

    private static Intent result(Context context, String method) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra("method", method).putExtra("request_id", UUID.randomUUID().toString());
    }
}
