/*
 * Handles a pick in the top-level category dialog by passing the option at the tapped index to
 * selectV1Option, the same path used when categories first load.
 */
package app.joblog.ui.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

// 一级分类选择监听
public class LogColsPickListener implements DialogInterface.OnClickListener {
    public final JoblogAddActivity activity;

    public LogColsPickListener(JoblogAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoblogAddActivity.selectV1Option(activity, activity.v1Options[which]);
    }
}
