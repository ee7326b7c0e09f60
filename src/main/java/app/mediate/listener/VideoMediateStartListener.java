/*
 * Handles the server reply that hands out a video mediation's meeting number and password, then
 * starts the meeting through the meeting SDK. On status 0 it stores VideoNumber and Pwd on the
 * activity and checks that the SDK is authenticated. It then starts the meeting with
 * MeetingStarter or, if a meeting is already running, either returns to that meeting or asks
 * whether to leave it. Status -10 shows the server's message; any other status does nothing once
 * the spinner is dismissed.
 */
package app.mediate.listener;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

import app.conf.listener.MeetingController;
import app.conf.listener.MeetingStatus;
import app.conf.listener.SdkConfig;
import app.meeting.start.DensityUtil;
import app.meeting.start.MeetingStarter;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoMediateStartListener extends AgnettyFutureListener {
    public final VideoMediateActivity activity;

    public VideoMediateStartListener(VideoMediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        if(response.Status == 0) {
            try {
                JSONObject jsonObject;
                // Only the first element of the Results array is read. If parsing fails, the user
                // gets a toast and the flow stops.
                JSONArray array = new JSONArray(response.Results);
                jsonObject = array.getJSONObject(0);

                // num and pwd are stored on the activity, and the steps below read them from
                // there.
                activity.num = jsonObject.getString("VideoNumber");
                activity.pwd = jsonObject.getString("Pwd");

            } catch (Exception e) {
                e.printStackTrace();
                DensityUtil.showToast(activity, "数据加载失败");
                return;
            }

            SdkConfig sdk = SdkConfig.getInstance();
            if (!sdk.isSdkAuthenticated()) {
                Toast.makeText(activity, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
                return;
            }
            MeetingController meetingController = (MeetingController) sdk.getSession();
            // Any status other than idle counts as already being in a meeting.
            if (meetingController.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
                // Already in a meeting: return to it or ask to leave it
                long meetingNumber;
                try {
                    // The active meeting number is a long, so num must parse as one. For example,
                    // "12345" matches an active meeting 12345, while a non-numeric value shows a
                    // toast and stops.
                    meetingNumber = Long.parseLong(activity.num);
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "Invalid meeting number: " + activity.num, Toast.LENGTH_LONG).show();
                    return;
                }
                // If this is the same meeting, its screen is brought back instead of starting a
                // second one.
                if (meetingController.getActiveMeetingNo2() == meetingNumber) {
                    meetingController.launchIntegrationActivity(activity);
                    return;
                }
                // If a different meeting is running, Yes leaves it and No does nothing. Neither
                // choice starts the new meeting, so the user has to trigger the start again.
                new AlertDialog.Builder(activity)
                        .setMessage("Do you want to leave current meeting and start another?")
                        .setPositiveButton("Yes", new VideoMediateLeaveListener(activity, meetingController))
                        .setNegativeButton("No", new VideoMediateCancelListener(activity)).show();
                return;
            }
            // The start call's return value is only logged, never checked.
            LogUtil.i("onClickBtnStartMeeting, ret="
                    + MeetingStarter.getInstance().startMeetingWithNumber(activity, activity.num, activity.pwd));
        } else if(response.Status == -10) {
            DensityUtil.showToast(activity, response.Message);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        // On a network or parse failure the user gets a toast.
        DensityUtil.showToast(activity, "数据加载失败");
    }
}
