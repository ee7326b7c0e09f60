/*
 * When run as an event action, this shows a cancelable alert on the conference screen. It fills an
 * AlertParams with the message text, mode 1 and an OK button wired to AnnotationAlertListener,
 * then builds an AlertDialog2 from those params and shows it.
 */
package app.core;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;

import java.util.Objects;

import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class AnnotationAlertAction extends EventAction {
    public AnnotationAlertAction(ConfActivityNormal confActivityNormal, String name) {
        super(name);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        // The element must be a ConfActivityNormal; any other IUIElement makes this cast throw
        // ClassCastException.
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        AlertParams alertParams = new AlertParams(confActivityNormal);
        alertParams.cancelable = true;
        alertParams.mode = 1;
        alertParams.setMessage(confActivityNormal.getString(R.string.zm_alert_non_annotation_joined));
        alertParams.positiveListener = new AnnotationAlertListener(confActivityNormal);
        alertParams.positiveText = alertParams.context.getString(R.string.zm_btn_ok);
        // build the dialog from the collected parameters and show it
        AlertDialog2 dialog = new AlertDialog2(alertParams, alertParams.themeResId);
        // The params keep a reference to the dialog built from them, stored before the dialog is
        // shown.
        alertParams.dialog = dialog;
        dialog.setCancelable(alertParams.cancelable);
        dialog.show();
    }
}
