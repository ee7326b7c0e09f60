/*
 * Handles a pick in the sub-category dialog by showing the chosen option's text in the field. It
 * stores the option itself as the field's tag, which SubmitValidationListener later casts back to
 * read its id and title.
 */
package app.joblog.ui.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

// item选项选择监听器
public class ItemPickListener implements DialogInterface.OnClickListener {
    public final JoblogAddActivity activity;
    public ItemPickListener(JoblogAddActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.v2Field.setText(activity.v2Options[which].toString());
        activity.v2Field.setTag(activity.v2Options[which]);
    }
}
