/*
 * Handles the "Yes" button of the leave-current-meeting dialog by ending or leaving the active
 * meeting through its MeetingController, passing false. The meeting arrives as a ConfMarker and is
 * cast back, so it must be a MeetingController. The new meeting is not started here.
 */
package app.mediate.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

import app.conf.listener.ConfMarker;
import app.conf.listener.MeetingController;

public class VideoMediateLeaveListener implements DialogInterface.OnClickListener {

    public final VideoMediateActivity activity;
    public final ConfMarker meeting;

    public VideoMediateLeaveListener(VideoMediateActivity activity, ConfMarker meeting) {
        this.activity = activity;
        this.meeting = meeting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((MeetingController) meeting).endOrLeaveMeeting(false);
    }
}
