/*
 * Event action that casts the element it runs against to ConfActivityNormal and calls l2() on it.
 * The constructor stores its long argument in the public field value.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfUpdateAction extends EventAction {
    public final long value;

    public ConfUpdateAction(ConfActivityNormal activity, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        // The cast throws ClassCastException if the element is any other type.
        ConfActivityNormal activity = (ConfActivityNormal) obj;
        Handler handler = ConfActivityNormal.c0;

        activity.l2();
    }
}
