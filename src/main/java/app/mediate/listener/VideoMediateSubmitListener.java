/*
 * Handles the reply after a meeting start is reported to the server. On status 0 it logs and has
 * the activity report the participants, so participants are reported only after a successful start
 * report.
 */
package app.mediate.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

public class VideoMediateSubmitListener extends AgnettyFutureListener {

    public final VideoMediateActivity activity;

    public VideoMediateSubmitListener(VideoMediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        if(response.Status == 0) {
            LogUtil.d("会议开始提交成功");
            activity.reportParticipants();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        // A failed report is only logged, and no participant report follows.
        LogUtil.e("会议开始提交失败");
    }
}
