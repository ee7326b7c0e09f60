/*
 * On dismissal of a dialog, clears the owning MessageListFragment's activeDialog and
 * progressDialog so neither keeps pointing at the closed dialog.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MessageListFragment owner;
    public DialogDismissListener(MessageListFragment target) {
        owner = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activeDialog = null;
        owner.progressDialog = null;
    }
}
