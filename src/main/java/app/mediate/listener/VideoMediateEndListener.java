/*
 * Handles the server's reply after the end of a video mediation meeting is reported. On status 0
 * it logs and has the activity reload its video list; any other status only dismisses the spinner.
 */
package app.mediate.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

public class VideoMediateEndListener extends AgnettyFutureListener {

    public final VideoMediateActivity activity;

    public VideoMediateEndListener(VideoMediateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        if(response.Status == 0) {
            LogUtil.d("会议结束提交成功");
            activity.loadVideoList();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        // A failed report is only logged, and the list is not reloaded.
        LogUtil.e("会议结束提交失败");
    }
}
