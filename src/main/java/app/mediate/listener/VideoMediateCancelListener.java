/*
 * Handles the "No" button of the leave-meeting dialog by doing nothing, so the dialog just closes
 * and the current meeting continues.
 */
package app.mediate.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

public class VideoMediateCancelListener implements DialogInterface.OnClickListener {

    public VideoMediateCancelListener(VideoMediateActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
