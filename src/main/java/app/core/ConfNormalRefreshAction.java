/*
 * An event action that casts its element to ConfActivityNormal and calls m2 on it; the timestamp
 * given at construction is kept in a public field.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfNormalRefreshAction extends EventAction {
    public final long timestamp;

    public ConfNormalRefreshAction(ConfActivityNormal confActivityNormal, String name, long timestamp) {
        super(name);
        this.timestamp = timestamp;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        // Passing any element other than a ConfActivityNormal makes this cast throw
        // ClassCastException.
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        Handler handler = ConfActivityNormal.c0;
        confActivityNormal.m2();
    }
}
