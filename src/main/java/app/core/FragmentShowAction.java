/*
 * Event action that, run against a ConfActivity, reacts to the mode given at construction. Modes 1
 * and 3 call h1() and return. Every other mode shows ToolbarPopupFragment through showErrorDialog,
 * tagged with that class's name, with a number chosen from the mode.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import app.conf.dialog.ToolbarPopupFragment;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class FragmentShowAction extends EventAction {

    public final int mode;

    public FragmentShowAction(ConfActivity activity, String name, int mode) {
        super(name);
        this.mode = mode;
    }

    @Override
    public void run(IUIElement obj) {
        int value;
        ConfActivity confActivity = (ConfActivity) obj;
        int i = this.mode;
        String str = ConfActivity.p;
        if (i == 1 || i == 3) {
            confActivity.h1();
            return;
        }

        FragmentManager supportFragmentManager;
        String name;
        // Mode 5 passes 1 and mode 6 passes 50. Any other mode, for example 0 or 7, passes -1.
        if (i == 5) {
            supportFragmentManager = confActivity.getSupportFragmentManager();
            name = ToolbarPopupFragment.class.getName();
            value = 1;
        } else {
            supportFragmentManager = confActivity.getSupportFragmentManager();
            if (i != 6) {
                name = ToolbarPopupFragment.class.getName();
                value = -1;
            } else {
                name = ToolbarPopupFragment.class.getName();
                value = 50;
            }
        }
        ToolbarPopupFragment.showErrorDialog(supportFragmentManager, name, value);
    }
}
