/*
 * Handles the "No" button of the leave-meeting dialog by doing nothing, so the dialog closes and
 * the current meeting continues.
 */
package app.mediate.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;

public class VideoMeetingCancelListener implements DialogInterface.OnClickListener {

    public VideoMeetingCancelListener(VideoMeetingActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
