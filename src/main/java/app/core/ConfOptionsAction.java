/*
 * Tagged event action that casts the UI element it is run with to ConfActivityNormal and calls
 * o3() on it; any other element type makes the cast throw.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfOptionsAction extends EventAction {


    public ConfOptionsAction(ConfActivityNormal confActivityNormal, String tag) {
        super(tag);
    }

    @Override
    public void run(IUIElement iUIElement) {
        ((ConfActivityNormal) iUIElement).o3();
    }

}
