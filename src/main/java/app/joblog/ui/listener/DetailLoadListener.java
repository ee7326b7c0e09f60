/*
 * Receives the log detail response, showing loading on start and hiding it on completion or error.
 * On status 0 the first returned object becomes the activity's log, and then the views are filled
 * from it.
 */
package app.joblog.ui.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogDetailActivity;

public class DetailLoadListener extends AgnettyFutureListener {
    public final JoblogDetailActivity activity;

    public DetailLoadListener(JoblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        this.activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        // A non-zero status or an exception leaves the log and the views unchanged, and no message
        // is shown.
        if (appResponse.Status == 0) {
            activity.joblog = appResponse.getFirstObject(Joblog.class);
            activity.populateViews();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
    }

    @Override
    public void onStart(AgnettyResult result) {
        activity.showLoading();
    }
}
