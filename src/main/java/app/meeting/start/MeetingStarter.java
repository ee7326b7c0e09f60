/*
 * Starts a meeting by number through the SDK session, using display options copied from
 * ConfigCopier's defaults and user data held in DensityUtil.meetingInfo2. It returns the SDK's
 * result code, or -1 when no session exists or no user data is set.
 */
package app.meeting.start;

import android.content.Context;
import android.util.Log;

import app.conf.listener.ConfMarker;
import app.conf.listener.MeetingController;
import app.conf.listener.SdkConfig;
import app.conf.listener.StartMeetingParams;
import app.conf.listener.WebinarMeetingOptions;
import app.meeting.config.ConfigCopier;

/**
 * 调起会议
 */
public class MeetingStarter {

    public static MeetingStarter instance;
    public SdkConfig connector = SdkConfig.getInstance();

    /**
     * Each call builds a new starter and stores it in instance, so successive calls return
     * different objects.
     */
    public static synchronized MeetingStarter getInstance() {
        instance = new MeetingStarter();
        return instance;
    }

    public int startMeetingWithNumber(Context context, String meetingNumber, String password) {
        ConfMarker api = connector.getSession();
        if (api == null) {
            return -1;
        }

        int ret = -1;
        WebinarMeetingOptions configBean = new WebinarMeetingOptions();
        ConfigCopier.copyConfig(configBean);
        StartMeetingParams params = new StartMeetingParams();
        MeetingInfo2 meetingInfo2 = DensityUtil.meetingInfo2;
        // Without user data nothing is started and ret stays -1.
        if (meetingInfo2 != null) {
            params.displayName = meetingInfo2.userName;
            params.userId = meetingInfo2.userPhone;
            params.userType = 99;
            params.password = password;
            // The chained assignment puts the same access token in both token fields.
            params.zoomToken = params.zak = meetingInfo2.accessToken;
            params.meetingNo = meetingNumber;
            ret = ((MeetingController) api).startMeetingWithParams(context, params, configBean);
            Log.i("ApiUserStart", "startMeetingWithNumber, ret=" + ret);
        }
        return ret;
    }
}
