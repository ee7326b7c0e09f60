/*
 * Dialog button listener that cancels the dialog and then finishes the JoinByURLActivity it was
 * built with, whichever button index it receives.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.JoinByURLActivity;

public class JoinCancelListener implements DialogInterface.OnClickListener {
    public final JoinByURLActivity activity;

    public JoinCancelListener(JoinByURLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
