// Stands in for the meeting SDK's headset watcher (us.zoom.androidlib.util.HeadsetUtil), a device service that no registry serves.
package us.zoom.androidlib.util;

/**
 * What the device reports about its headsets: h, a Bluetooth headset is connected; j, its audio
 * link can carry the call. It keeps what the device tells it.
 */
public class HeadsetUtil {

    private static HeadsetUtil instance;
    public boolean h;
    public boolean j;

    public static synchronized HeadsetUtil b() {
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        return instance;
    }
}
