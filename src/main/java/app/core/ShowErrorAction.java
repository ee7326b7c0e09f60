/*
 * Shows a TertiaryTipDialogFragment for a conference error code on the conference screen, passing
 * the code as the "arg_error_code" argument. An error code of zero shows nothing, so zero works as
 * the no-error value.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;

import java.util.Objects;

import app.conf.dialog.TertiaryTipDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShowErrorAction extends EventAction {
    /**
     * Copied unchanged into the dialog arguments; any nonzero value, negative ones included, shows
     * the dialog.
     */
    public final int errorCode;

    public ShowErrorAction(ConfActivity confActivity, String str, int i) {
        super(str);
        this.errorCode = i;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivity confActivity = (ConfActivity) iUIElement;
        int i = this.errorCode;
        String str = ConfActivity.p;
        // A null UI element fails here with NullPointerException before any dialog is built.
        Objects.requireNonNull(confActivity);
        if (i != 0) {
            FragmentManager supportFragmentManager = confActivity.getSupportFragmentManager();
            TertiaryTipDialogFragment tertiaryTipDialogFragment = new TertiaryTipDialogFragment();
            Bundle bundle = new Bundle();
            // Example: errorCode 5 is stored as arg_error_code 5 in a new dialog tagged with the
            // fragment's class name.
            bundle.putInt("arg_error_code", i);
            tertiaryTipDialogFragment.setArguments(bundle);
            tertiaryTipDialogFragment.show(supportFragmentManager, TertiaryTipDialogFragment.class.getName());
        }
    }
}
