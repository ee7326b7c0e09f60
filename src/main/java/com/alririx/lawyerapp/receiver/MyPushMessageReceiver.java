package com.alririx.lawyerapp.receiver;

import android.content.Context;
import android.content.Intent;

import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.event.BaiDuPushBindEvent;
import com.alririx.lawyerapp.pojo.event.ClickMessageEvent;
import com.alririx.lawyerapp.pojo.event.NewMessageEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.push.PushReadListener;

/**
 * The push service's callbacks: a bind gives the channel id to upload, a message asks the message
 * list to reload, and a clicked notification marks its message read.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        LogUtil.d("onBind errorCode=" + errorCode + " channelId=" + channelId);
        if (errorCode == 0) {
            AppGlobal.mBaiDuChannelId = channelId;
            AppGlobal.mBaiDuUserId = userId;
            EventBus.getDefault().post(new BaiDuPushBindEvent());
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        EventBus.getDefault().post(new NewMessageEvent());
    }

    /** The custom content carries the message's ID. */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        int id = 0;
        try {
            id = new JSONObject(customContentString).optInt("ID");
        } catch (Exception e) {
            LogUtil.d("onNotificationClicked custom content: " + customContentString);
        }
        if (id > 0 && AppGlobal.mUser != null) {
            AppRequest request = new AppRequest.Build("lawyer/Push/Look.ashx").addParam("ids", "" + id).create();
            new HttpFormFuture.Builder(context).setData(request).setListener(new PushReadListener(this, context) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    // Only once it is marked read does the message list reload, to show it read.
                    EventBus.getDefault().post(new ClickMessageEvent());
                }
            }).execute();
        } else {
            EventBus.getDefault().post(new ClickMessageEvent());
        }
        // The tap opens the app as the launcher does (or brings it back as it was left), whose message list then reloads.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .setPackage(null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
    }
}
