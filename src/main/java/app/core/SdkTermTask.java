/*
 * Runnable that terminates the SDK conference app through the mainboard, then sets the
 * controller's conference process id to -1 and stops the controller, in that order.
 */
package app.core;

import com.belrozo.videobox.mainboard.Mainboard;

public class SdkTermTask implements Runnable {

    public final ConfAppController conf;
    public final Mainboard mainboard;

    public SdkTermTask(ConfAppController conf, Mainboard mainboard) {
        this.conf = conf;
        this.mainboard = mainboard;
    }

    @Override
    public void run() {
        this.mainboard.termConfAppForSDK();
        this.conf.setConfProcessId(-1);
        this.conf.stop();
    }
}
