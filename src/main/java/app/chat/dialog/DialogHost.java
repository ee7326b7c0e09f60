package app.chat.dialog;

import android.app.Dialog;

import k.a.a.b.h_2;

/**
 * A screen that shows a dialog of its own over itself (a progress or a notice) and keeps it in
 * {@link #dialog} until the user cancels it. The SDK's dialog fragments (MessageDialog) are such
 * screens.
 */
public class DialogHost extends h_2 {

    public Dialog dialog;

    /** Shows {@code next} in place of the dialog shown so far. */
    public void showDialog(Dialog next) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = next;
        next.setOnCancelListener(new DialogCancelListener(this));
        next.show();
    }
}
