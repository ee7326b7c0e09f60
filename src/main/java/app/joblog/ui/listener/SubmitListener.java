/*
 * Handles the save request for a log entry, and the submit view is disabled while the request
 * runs. A failed status or an exception enables it again and shows a toast. On status 0 the
 * returned log, given the category titles chosen on this screen, goes back to the caller and the
 * screen closes.
 */
package app.joblog.ui.listener;

import app.meeting.start.DensityUtil;

import android.content.Intent;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

// 提交异步监听
public class SubmitListener extends AgnettyFutureListener {
    public final String v1Name;
    public final String v2Name;
    public final JoblogAddActivity activity;

    public SubmitListener(JoblogAddActivity activity,String v1Name,String v2Name) {
        this.activity=activity;
        this.v1Name = v1Name;
        this.v2Name = v2Name;
    }
    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        if (appResponse.Status == 0) {
            Joblog joblog = appResponse.getFirstObject(Joblog.class);
            // The category titles captured at submit time are set on the returned log, so the
            // caller gets them together with the saved fields.
            joblog.V1Name = v1Name;
            joblog.V2Name = v2Name;
            Intent intent = new Intent();
            intent.putExtra("item", joblog);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            // On success the submit view stays disabled, since the screen is closing.
            activity.finish();
        }
        else {
            activity.submitView.setEnabled(true);
            DensityUtil.showToast(activity, appResponse.Message);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        activity.showLoading();
        activity.submitView.setEnabled(false);
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        activity.submitView.setEnabled(true);
        DensityUtil.showToastRes(activity, R.string.submit_fail);
    }
}
