// Stands in for the meeting SDK's invitation text builder (com.belrozo.videobox.util.MeetingInvitationUtil), which no registry serves.
package com.belrozo.videobox.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.alririx.lawyerapp.R;

import java.util.Date;
import java.util.TimeZone;

import app.conf.more.ScheduledMeeting;

/**
 * The e-mail text that invites people to a scheduled meeting.
 */
public class MeetingInvitationUtil {

    /** Topic, (the time and its zone when withTime), meeting ID, password and join link. */
    public static String buildEmailInvitationContent(Context context, ScheduledMeeting meeting, boolean withTime) {
        StringBuilder text = new StringBuilder(context.getString(R.string.zm_msg_invitation_topic, meeting.topic == null ? "" : meeting.topic));
        if (withTime && meeting.startTime > 0) {
            // The time is the phone's clock time, named with its zone for invitees elsewhere.
            TimeZone zone = TimeZone.getDefault();
            text.append('\n').append(context.getString(R.string.zm_msg_invitation_time,
                    DateUtils.formatDateTime(context, meeting.startTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)
                    + " " + zone.getDisplayName(zone.inDaylightTime(new Date(meeting.startTime)), TimeZone.LONG)));
        }
        text.append('\n').append(context.getString(R.string.zm_msg_invitation_meeting_id, String.valueOf(meeting.meetingNumber)));
        if (meeting.password != null && !meeting.password.isEmpty()) {
            text.append('\n').append(context.getString(R.string.zm_msg_invitation_password, meeting.password));
        }
        if (meeting.joinMeetingUrl != null) {
            text.append('\n').append(context.getString(R.string.zm_msg_invitation_join_url, meeting.joinMeetingUrl));
        }
        return text.toString();
    }
}
