/*
 * Dialog button handler that, for any button pressed, asks its host fragment to start a call with
 * the fixed code 101.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DialogHostFragment dialogHost;
    public DialogClickListener(DialogHostFragment dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogHost.startCall(101);
    }
}
