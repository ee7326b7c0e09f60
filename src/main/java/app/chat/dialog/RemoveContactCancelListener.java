/*
 * Cancel button of the remove-contact confirmation: it dismisses the dialog and does nothing else.
 */
package app.chat.dialog;

import android.content.DialogInterface;

/** The contact stays: the confirmation closes. */
public class RemoveContactCancelListener implements DialogInterface.OnClickListener {

    /**
     * The fragment argument is not stored.
     */
    public RemoveContactCancelListener(IMAddrBookFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
