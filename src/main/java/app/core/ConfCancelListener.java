/*
 * Dialog cancel listener that stops the activity's pending q1 task and clears the activity's q1
 * and s1_2 fields.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class ConfCancelListener implements DialogInterface.OnCancelListener {
    public final ConfActivityNormal activity;

    public ConfCancelListener(ConfActivityNormal confActivityNormal) {
        this.activity = confActivityNormal;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Only a q1 that is still not cancelled gets cancel(true); both fields are nulled
        // afterwards whether or not a cancel was needed.
        if (this.activity.q1 != null && !this.activity.q1.isCancelled()) {
            this.activity.q1.cancel(true);
        }
        this.activity.q1 = null;
        this.activity.s1_2 = null;
    }
}
