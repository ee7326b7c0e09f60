/*
 * Fetches the meeting number and password for the video meeting screen and joins that meeting. On
 * status 0 it stores VideoNumber and Pwd on the activity and calls joinMeeting. Statuses -10 and 1
 * show the server's message and close the screen, while any other status leaves the screen open
 * without joining. A parse failure or a network error also shows a toast and closes the screen.
 */
package app.mediate.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.meeting.start.DensityUtil;

public class VideoMeetingJoinListener extends AgnettyFutureListener {

    public final VideoMeetingActivity activity;

    public VideoMeetingJoinListener(VideoMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        if(response.Status == 0) {
            try {
                JSONObject jsonObject;
                JSONArray array = new JSONArray(response.Results);
                // Only the first element is read. If parsing fails, the screen is closed without
                // joining.
                jsonObject = array.getJSONObject(0);

                // Both fields are set before joinMeeting is called, and the call runs only when
                // both keys were read.
                activity.meetingNumber = jsonObject.getString("VideoNumber");
                activity.meetingPassword = jsonObject.getString("Pwd");

            } catch (Exception e) {
                e.printStackTrace();
                DensityUtil.showToast(activity, "数据加载失败");
                activity.finish();
                return;
            }

            activity.joinMeeting();
        } else if(response.Status == -10 || response.Status == 1) {
            DensityUtil.showToast(activity, response.Message);
            activity.finish();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        // When the request itself fails, the screen is closed right after the toast.
        DensityUtil.showToast(activity, "数据加载失败");
        activity.finish();
    }
}
