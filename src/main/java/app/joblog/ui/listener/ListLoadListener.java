/*
 * Loads the top-level categories for the entry screen and preselects them, and on status 0 the
 * returned list replaces the activity's options. When an existing log is being edited, its stored
 * top-level and sub-category ids are matched against the options and shown; for a new log the
 * first category is chosen. Loading is shown on start and hidden on completion or error.
 */
package app.joblog.ui.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.pojo.JobLogCols;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

// 分类选项加载异步监听
public class ListLoadListener extends AgnettyFutureListener {
    public final JoblogAddActivity activity;
    public ListLoadListener(JoblogAddActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        if (appResponse.Status == 0) {
            activity.v1Options = appResponse.resultsToArray(JobLogCols.class);
            if (activity.joblog != null) {
                for (JobLogCols v1 : activity.v1Options) {
                    // Ids are matched by value; with no match nothing is selected here and the
                    // field keeps its previous content.
                    if (v1.ID == activity.joblog.V1) {
                        JoblogAddActivity.selectV1Option(activity, v1);
                        break;
                    }
                }
                // Relies on v2Options filled by selectV1Option above; if no V1 matched, it holds
                // the previous options, or none yet.
                for (JobLogCols v2 : activity.v2Options == null ? new JobLogCols[0] : activity.v2Options) {
                    if (v2.ID == activity.joblog.V2) {
                        activity.v2Field.setText(v2.toString());
                        activity.v2Field.setTag(v2);
                        break;
                    }
                }
            } else {
                // For a new log the first option is taken, so the sub-category options are filled
                // without a user pick.
                JoblogAddActivity.selectV1Option(activity, activity.v1Options[0]);
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        activity.showLoading();
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
    }
}
