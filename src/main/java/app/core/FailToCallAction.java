/*
 * Event action that hides the activity's r0 view and shows an alert with the fail-to-call title
 * and a single OK button, which cannot be cancelled.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import android.view.View;

public class FailToCallAction extends EventAction {
    public final ConfActivityNormal activity;

    public FailToCallAction(ConfActivityNormal activityNormal, String name) {
        super(name);
        this.activity = activityNormal;
    }

    @Override
    public void run(IUIElement obj) {
        // r0 is hidden on the activity given to the constructor, while the alert is built on the
        // element passed to run.
        this.activity.r0.setVisibility(View.GONE);
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) obj;
        AlertParams alertParams = new AlertParams(confActivityNormal);
        alertParams.cancelable = false;
        alertParams.title = alertParams.context.getString(R.string.zm_mm_lbl_fail_to_call_tip_71390);
        alertParams.positiveListener = null;
        alertParams.positiveText = alertParams.context.getString(R.string.zm_btn_ok);
        // The new dialog is stored back into the params, and because cancelable is false it is
        // made non-cancellable before it is shown.
        AlertDialog2 create = new AlertDialog2(alertParams, alertParams.themeResId);
        alertParams.dialog = create;
        create.setCancelable(alertParams.cancelable);
        create.show();
    }
}
