/*
 * Handles the delete request's lifecycle for the detail screen, showing loading at start and
 * hiding it at the end. On a status of 0 it returns the deleted log to the caller and closes; any
 * other outcome shows a toast and leaves the screen open.
 */
package app.joblog.ui.listener;

import app.meeting.start.DensityUtil;

import android.content.Intent;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogDetailActivity;

public class DeleteListener extends AgnettyFutureListener {

    public final JoblogDetailActivity activity;

    public DeleteListener(JoblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        if(appResponse.Status==0){
            //删除成功
            Intent intent = new Intent();
            intent.putExtra("item", activity.joblog);
            // Result code 101 carries the deleted log under "item" back to whichever screen
            // started this one.
            activity.setResult(101, intent);
            activity.finish();
        }
        else {
            DensityUtil.showToast(activity,appResponse.Message);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        DensityUtil.showToastRes(activity, R.string.submit_fail);
    }

    @Override
    public void onStart(AgnettyResult result) {
        activity.showLoading();
    }
}
