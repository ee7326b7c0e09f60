/*
 * Broadcast receiver that SdkConfig registers after a failed authentication so it can try again on
 * connectivity changes. It ignores other actions and unregisters itself once retryOnConnect is
 * off. Otherwise it calls authenticate when the NetworkUtil.f check on the SDK context passes.
 */
package app.conf.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import us.zoom.androidlib.util.NetworkUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

    public final SdkConfig manager;

    public ConnectivityReceiver(SdkConfig sdkConfig) {
        this.manager = sdkConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        if (!manager.retryOnConnect) {
            manager.unregisterConnectivityReceiver();
            return;
        }

        if (NetworkUtil.f(manager.context)) {
            manager.authenticate(null, null, manager.retryOnConnect);
        }
    }
}
