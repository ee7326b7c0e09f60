// Stand-in for the push vendor's SDK (no registry serves it): the receiver base the app extends.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the push service's broadcasts into callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String requestId = intent.getStringExtra("request_id");
        int errorCode = intent.getIntExtra("error_msg", 0);
        String method = String.valueOf(intent.getStringExtra("method"));
        // Only the bind, message and click broadcasts reach a callback here; the listtags result
        // that PushManager.listTags sends is dropped, unlike the vendor SDK, which calls
        // onListTags.
        if (method.equals("method_bind")) {
            onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
        } else if (method.equals("method_message")) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        } else if (method.equals("method_notification_clicked")) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
