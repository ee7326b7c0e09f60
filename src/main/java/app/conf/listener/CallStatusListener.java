package app.conf.listener;

import us.zoom.androidlib.util.IListener;

/**
 * Receives a call-me or call-out status other than 0, as a plain int.
 */
public interface CallStatusListener extends IListener {

    void onCallStatusChanged(int status);

}
