/*
 * Event action that casts the element it runs against to ConfActivityNormal and calls h2().
 * QAListener queues it under the name onAttendeeLeft when a user is removed.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class NormalActivityAction extends EventAction {
    public NormalActivityAction(ConfActivityNormal activity, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivityNormal activity = (ConfActivityNormal) obj;
        Handler handler = ConfActivityNormal.c0;

        activity.h2();
    }
}
