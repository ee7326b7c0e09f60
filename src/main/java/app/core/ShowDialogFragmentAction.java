/*
 * Queued UI action that shows the more-options tip on the fragment manager of the activity
 * captured at construction; the element passed to run is not read.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import app.conf.more.MoreOptionsTip;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShowDialogFragmentAction extends EventAction {
    public final ConfActivityNormal activity;

    public ShowDialogFragmentAction(ConfActivityNormal confActivityNormal, String str) {
        super(str);
        this.activity = confActivityNormal;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        MoreOptionsTip.show(this.activity.getSupportFragmentManager());
    }
}
