/*
 * Handles the reply after a meeting end is reported to the server. Success on status 0 and any
 * failure are only logged, and on completion nothing on screen changes beyond dismissing the
 * spinner.
 */
package app.mediate.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;

public class VideoMeetingEndListener extends AgnettyFutureListener {

    public final VideoMeetingActivity activity;

    public VideoMeetingEndListener(VideoMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        if(response.Status == 0) {
            LogUtil.d("会议结束提交成功");
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        LogUtil.e("会议结束提交失败");
    }
}
