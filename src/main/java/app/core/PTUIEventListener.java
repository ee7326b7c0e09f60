/*
 * Listener for PTUI app events that forwards selected event codes to the ConfActivityNormal it
 * holds. Plain events call r2() or H2(), depending on the code. One custom event code passes its
 * long value to ConfLocalHelper.handleCallError.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.util.ConfLocalHelper;

public class PTUIEventListener extends PTUI.SimplePTUIListener {
    public final ConfActivityNormal activity;

    public PTUIEventListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onPTAppEvent(int i, long j) {
        // events 0 and 8 fall through to r2(), 1 and 14 go to H2()
        if (i != 0 && i != 8) {
            if (i != 1 && i != 14) {
                // Any other event code is ignored.
                return;
            }
            ConfActivityNormal confActivityNormal = this.activity;
            Handler handler = ConfActivityNormal.c0;
            confActivityNormal.H2();
            return;
        }
        ConfActivityNormal confActivityNormal2 = this.activity;
        Handler handler2 = ConfActivityNormal.c0;
        confActivityNormal2.r2();
    }

    @Override
    public void onPTAppCustomEvent(int i, long j) {
        // Only custom event 1 is handled; other custom codes do nothing.
        if (i == 1) {
            ConfLocalHelper.handleCallError(this.activity, j);
        }
    }
}
