/*
 * Closes the Xzjg info screen when its back button is tapped, by finishing the activity and
 * returning to the previous one.
 */
package app.mediate.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.XzjgInfoActivity;

public class XzjgInfoBackListener implements View.OnClickListener {

    public final XzjgInfoActivity activity;

    public XzjgInfoBackListener(XzjgInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
