// Stands in for the meeting SDK's meeting helpers (com.belrozo.videobox.util.ZmPtUtils), which no registry serves.
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTUserProfile;

import app.conf.more.ScheduledMeeting;

public class ZmPtUtils {

    /** Joining before the host, or in the personal meeting room, needs a meeting password. */
    public static boolean isRequiredPasswordForUpdateMeeting(boolean canJoinBeforeHost, boolean usePmiAsMeetingId) {
        return canJoinBeforeHost || usePmiAsMeetingId;
    }

    /** The meeting's audio: 0 computer and telephone, 1 telephone only, 2 computer only. */
    public static int getMeetingDefaultAudioOption(PTUserProfile profile, ScheduledMeeting meeting) {
        return audioOption(meeting.voipOff, meeting.telephonyOff);
    }

    public static int getMeetingDefaultAudioOption(PTUserProfile profile, MeetingInfo meeting) {
        return audioOption(meeting.getVoipOff(), meeting.getTelephonyOff());
    }

    private static int audioOption(boolean voipOff, boolean telephonyOff) {
        return voipOff ? 1 : telephonyOff ? 2 : 0;
    }

    /** Joins the scheduled meeting as a participant and opens the meeting screen (back to it when it is the one in progress); not while the SDK is not authorised. */
    public static void joinMeeting(Context context, ScheduledMeeting meeting) {
        // The meeting asked for is the one in progress (its row reads Back): its screen comes back.
        if (context != null && ConfLocalHelper.isSameActiveCall(meeting)) {
            new app.core.ShowConfActivityTask(context).run();
            return;
        }
        if (context == null || meeting.meetingNumber <= 0 || ConfMgr.getInstance().getConfContext() != null
                || com.belrozo.videobox.ptapp.PTApp.getInstance().getSdkAuthResult() != 0) {
            return;
        }
        ConfMgr.getInstance().startConference(meeting.meetingNumber, PreferenceUtil.readStringValue("screen_name", ""), false);
        context.startActivity(new Intent(context, ConfActivity.I0(context)));
    }
}
