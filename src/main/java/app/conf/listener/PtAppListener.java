/*
 * Receives PTApp events 0 and 1, and ZAK refresh failures, forwarded by SdkConfig.
 */
package app.conf.listener;

import us.zoom.androidlib.util.IListener;

public interface PtAppListener extends IListener {

    void onPtEventReceived(long param);

    void onPtStatusChanged(long status);

    void onZakRefreshFailed();
}
