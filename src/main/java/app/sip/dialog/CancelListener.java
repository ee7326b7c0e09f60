/*
 * Listener for a confirmation dialog: confirming calls a1 on the given in-call activity, and
 * cancelling does nothing.
 */
package app.sip.dialog;

import com.belrozo.videobox.view.sip.SipInCallActivity;

public class CancelListener implements SipConfirmDialog.ConfirmDialogListener {

    public final SipInCallActivity activity;

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public void onConfirm() {
        activity.a1();
    }

    public CancelListener(SipInCallActivity activity) {
        this.activity = activity;
    }
}
