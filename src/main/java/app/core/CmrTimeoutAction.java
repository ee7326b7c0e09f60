/*
 * Queued UI action that shows an alert on a normal conference activity, titled with the
 * start-CMR-timeout string, with a single OK button whose listener has an empty body.
 */
package app.core;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class CmrTimeoutAction extends EventAction {

    public CmrTimeoutAction(ConfActivityNormal confActivityNormal, String str) {
        super(str);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivityNormal activity = (ConfActivityNormal) iUIElement;
        Handler handler = ConfActivityNormal.c0;
        AlertParams params = new AlertParams(activity);
        params.title = activity.getString(R.string.zm_record_msg_start_cmr_timeout);
        // This no-op listener is wired as the positive button, so no code here reacts to the
        // press.
        NoOpClickListener2 negativeListener = new NoOpClickListener2(activity);
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        params.positiveListener = negativeListener;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        // Cancellation by the back key is allowed, but touching outside the dialog does not cancel
        // it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
