/*
 * Dialog click listener that calls b1(false) on the ConfActivityNormal it was built with,
 * whichever button is clicked.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;

public class ConfClickListener implements DialogInterface.OnClickListener {

    public final ConfActivityNormal activity;

    public ConfClickListener(ConfActivityNormal confActivityNormal) {
        this.activity = confActivityNormal;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.b1(false);
    }
}
