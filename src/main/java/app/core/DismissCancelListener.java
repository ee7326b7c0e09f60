/*
 * Dialog cancel listener that sets the u1 field of the ConfActivityNormal it was built with to
 * null when the dialog is cancelled.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final ConfActivityNormal activity;

    public DismissCancelListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.u1 = null;
    }
}
