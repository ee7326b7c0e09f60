/*
 * Runnable that calls ConfUI.notifyWifiSignal and reposts itself on ConfActivity.y_2 every 10000
 * ms, so a single run starts a repeating cycle.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfUI;

public final class WifiSignalPoller implements Runnable {
    public WifiSignalPoller() {
    }

    @Override
    public void run() {
        String str = ConfActivity.p;
        ConfUI.getInstance().notifyWifiSignal();
        ConfActivity.y_2.postDelayed(this, 10000);
    }
}
