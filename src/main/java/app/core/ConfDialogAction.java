/*
 * Event action that, run against a ConfActivity, either shows the secondary tip dialog or calls
 * y1(false), depending on its stored value.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;

import app.conf.dialog.SecondaryTipDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfDialogAction extends EventAction {
    public final long value;

    public ConfDialogAction(ConfActivity actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivity actNor = (ConfActivity) obj;
        long code = this.value;
        String str = ConfActivity.p;
        // Only value 1 opens the dialog and returns early; any other value, for example 0, falls
        // through to y1(false).
        if (code == 1) {
            FragmentManager supportFragmentManager = actNor.getSupportFragmentManager();
            // The fragment is added under its class name as the tag in the activity's support
            // fragment manager.
            new SecondaryTipDialogFragment().show(supportFragmentManager, SecondaryTipDialogFragment.class.getName());
            return;
        }
        actNor.y1(false);
    }
}
