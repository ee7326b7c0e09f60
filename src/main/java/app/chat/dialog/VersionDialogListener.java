package app.chat.dialog;

import android.content.DialogInterface;

/** OK on the version check's alert: the alert closes and the check page stays. */
public class VersionDialogListener implements DialogInterface.OnClickListener {

    public VersionDialogListener(VersionCheckFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
