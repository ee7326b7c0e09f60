/*
 * Clears the host fragment's dialog field when the dialog is dismissed, so the host stops holding
 * a closed dialog.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final ConfTipFragment host;

    public DismissListener(ConfTipFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        host.dialog = null; // 清空状态
    }
}
