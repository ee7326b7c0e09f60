/*
 * Callback that receives an authentication result code and an error code.
 */
package app.conf.listener;

import us.zoom.androidlib.util.IListener;

public interface AuthCallback extends IListener {

    void onAuthComplete(int result, int errorCode);

}
