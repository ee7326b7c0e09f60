/*
 * An event action that casts the element it runs on to ConfActivity and calls P0; the code field
 * holds the value given at construction.
 */
package app.core;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfEventCodeAction extends EventAction {
    public final int code;

    public ConfEventCodeAction(ConfActivity confActivity, String name, int code) {
        super(name);
        this.code = code;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(@NonNull IUIElement element) {
        ConfActivity confActivity = (ConfActivity) element;
        String tag = ConfActivity.p;
        confActivity.P0();
    }
}
