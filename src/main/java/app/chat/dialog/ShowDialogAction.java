/*
 * Event action that dismisses the receiving UpgradeDialogFragment and shows a new one. It uses the
 * fragment manager of the dialog given at construction, so that dialog must still be attached.
 */
package app.chat.dialog;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShowDialogAction extends EventAction {

    public final UpgradeDialogFragment dialog;

    public ShowDialogAction(UpgradeDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run(IUIElement receiver) {
        UpgradeDialogFragment f = (UpgradeDialogFragment)receiver;
        f.dismiss();
        UpgradeDialogFragment fudf = new UpgradeDialogFragment();
        fudf.show(
                dialog.getFragmentManager(), UpgradeDialogFragment.class.getName());
    }
}
