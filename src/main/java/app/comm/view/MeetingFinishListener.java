/*
 * Closes the meeting-join screen when the clicked view is tapped, by calling finish on the
 * activity given at construction.
 */
package app.comm.view;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.comm.JoinMeetingActivity;

public final class MeetingFinishListener implements View.OnClickListener {
    public final JoinMeetingActivity activity;

    public MeetingFinishListener(JoinMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
