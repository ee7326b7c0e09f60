package app.conf.listener;

import us.zoom.androidlib.util.IListener;

/**
 * Listener type that receives the new auth status as a plain int.
 */
public interface CallStatusListener extends IListener {

    void onAuthChanged(int status);

}
