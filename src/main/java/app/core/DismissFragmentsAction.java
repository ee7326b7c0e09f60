/*
 * Event action that, run against a ConfActivity, closes up to three tip dialogs. It looks up
 * TipDialogFragment, SecondaryTipDialogFragment and TertiaryTipDialogFragment in turn in the
 * support fragment manager, and dismisses each one it finds. Dialogs that are not present are
 * skipped, so running it with none open does nothing.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import app.conf.dialog.SecondaryTipDialogFragment;
import app.conf.dialog.TertiaryTipDialogFragment;
import app.conf.dialog.TipDialogFragment;
import app.ui.base.MessageDialog;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class DismissFragmentsAction extends EventAction {
    public DismissFragmentsAction(ConfActivity activity, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivity activity = (ConfActivity) obj;
        String str = ConfActivity.p;

        FragmentManager manager = ((ConfActivity) activity).getSupportFragmentManager();
        // When the manager is null, no dialog is touched.
        if (manager != null) {
            int tipTag = TipDialogFragment.tagId;
            // The tag is the class name, so only dialogs shown under that exact tag are found; the
            // cast needs the found fragment to be a MessageDialog.
            MessageDialog tipMsgDialog = (MessageDialog) manager.findFragmentByTag(TipDialogFragment.class.getName());
            if (tipMsgDialog != null) {
                tipMsgDialog.dismiss();
            }
            int secondaryTipTag = SecondaryTipDialogFragment.tagId;
            MessageDialog secondaryTipMsgDialog = (MessageDialog) manager.findFragmentByTag(SecondaryTipDialogFragment.class.getName());
            if (secondaryTipMsgDialog != null) {
                secondaryTipMsgDialog.dismiss();
            }
            int tertiaryTipTag = TertiaryTipDialogFragment.tagId;
            MessageDialog tertiaryTipMsgDialog = (MessageDialog) manager.findFragmentByTag(TertiaryTipDialogFragment.class.getName());
            if (tertiaryTipMsgDialog != null) {
                tertiaryTipMsgDialog.dismiss();
            }
        }
    }
}
