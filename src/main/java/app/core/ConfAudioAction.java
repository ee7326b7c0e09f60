/*
 * Event action holding a long value that, when run against a ConfActivityNormal, passes that value
 * to the activity's z2 method.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfAudioAction extends EventAction {
    public final long value;

    public ConfAudioAction(ConfActivityNormal actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        // The UI element handed to run must be a ConfActivityNormal, otherwise this cast throws
        // ClassCastException.
        ConfActivityNormal roomNormal = (ConfActivityNormal) obj;
        long value = this.value;
        Handler handler = ConfActivityNormal.c0;
        roomNormal.z2(value);
    }
}
