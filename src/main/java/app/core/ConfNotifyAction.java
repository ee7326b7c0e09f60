/*
 * Event action that calls n2 on the ConfActivityNormal it is run against; n2 takes no arguments,
 * so the value stored by the constructor is not passed along.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfNotifyAction extends EventAction {
    public final long value;

    public ConfNotifyAction(ConfActivityNormal actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivityNormal roomNormal = (ConfActivityNormal) obj;
        Handler handler = ConfActivityNormal.c0;
        roomNormal.n2();
    }
}
