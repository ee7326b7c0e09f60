/*
 * Dialog button listener that cancels the dialog and then finishes the LauncherActivity it was
 * built with, whatever button index the dialog passes in.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.LauncherActivity;

public class LauncherCancelListener implements DialogInterface.OnClickListener {
    public final LauncherActivity activity;

    public LauncherCancelListener(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
