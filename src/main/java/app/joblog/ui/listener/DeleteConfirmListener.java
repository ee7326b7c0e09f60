/*
 * Runs when deletion is confirmed in a dialog. It posts the shown log's id to the delete endpoint
 * as a form request and hands the outcome to DeleteListener, which drives the loading view and
 * closes the screen.
 */
package app.joblog.ui.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogDetailActivity;

import java.util.Objects;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final JoblogDetailActivity activity;

    public DeleteConfirmListener(JoblogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoblogDetailActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The id is sent as text: concatenating with "" turns, for example, 42 into "42".
        AppRequest appRequest = new AppRequest.Build("Lawyer/JobLog/Delete.ashx").addParam("ID", activity.id + "").create();
        new HttpFormFuture.Builder(activity)                //
                .setData(appRequest)                          //
                .setListener(new DeleteListener(activity))//
                .execute();
    }
}
