/*
 * Event action that, run against a ConfActivity, shows a new ConfHelpDialogFragment on its support
 * fragment manager, tagged with that class's name.
 */
package app.core;

import app.conf.dialog.ConfHelpDialogFragment;

import com.belrozo.videobox.ConfActivity;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShowJoinTipAction extends EventAction {

    public ShowJoinTipAction(ConfActivity confActivity, String str) {
        super(str);
    }

    @Override
    public void run(IUIElement iUIElement) {
        ConfActivity confActivity = (ConfActivity) iUIElement;
        String str = ConfActivity.p;
        // requireNonNull throws on a null element before the fragment manager is fetched.
        Objects.requireNonNull(confActivity);
        new ConfHelpDialogFragment().show(confActivity.getSupportFragmentManager(), ConfHelpDialogFragment.class.getName());
    }
}
