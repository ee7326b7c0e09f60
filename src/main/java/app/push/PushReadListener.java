/*
 * Handles a finished network request by setting the badge count through BadgeUtil from the number
 * carried in the response.
 */
package app.push;

import android.content.Context;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.receiver.MyPushMessageReceiver;

import badge.count.util.BadgeUtil;

public class PushReadListener extends AgnettyFutureListener {

    public final Context context;

    public PushReadListener(MyPushMessageReceiver myPushMessageReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        LogUtil.d("已标记为已读");
        AppResponse response = (AppResponse) result.getAttach();
        // Only a Status of 0 updates the badge; the count travels as text in Message, so "5" sets
        // the badge to 5.
        if (response.Status == 0) {
            try {
                int count = Integer.parseInt(response.Message);
                BadgeUtil.setBadgeCount(context, count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

}
