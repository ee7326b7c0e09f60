/*
 * Dialog button listener that calls y0 with -999 on the WelcomeActivity it was built with,
 * whatever button index the dialog passes in.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.WelcomeActivity;

public class WelcomeExitClickListener implements DialogInterface.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeExitClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String str = WelcomeActivity.p;
        this.activity.y0(-999);
    }
}
