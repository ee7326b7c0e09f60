/*
 * Closes the video mediation screen when its back button is tapped, by finishing the activity and
 * returning to the previous one.
 */
package app.mediate.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity;

public class VideoMediateBackListener implements View.OnClickListener {

    public final VideoMediateActivity activity;

    public VideoMediateBackListener(VideoMediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
