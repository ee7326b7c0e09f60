/*
 * Event action whose run casts the element it receives to ConfActivityNormal and calls Y1() on it.
 * The constructor keeps its long argument in the public field value.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfRefreshAction extends EventAction {
    public final long value;

    public ConfRefreshAction(ConfActivityNormal activity, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        // The cast throws ClassCastException if the action is run against any other element type.
        ConfActivityNormal activity = (ConfActivityNormal) obj;
        Handler handler = ConfActivityNormal.c0;

        activity.Y1();
    }
}
