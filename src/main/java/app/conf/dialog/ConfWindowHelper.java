package app.conf.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivity;

import app.ui.base.TipFragment;

/**
 * The windows open over the meeting screen.
 */
public class ConfWindowHelper {

    /** Closes the dialogs shown over the meeting screen, and its tips too when {@code tips} is set. */
    public static void dismiss(ConfActivity activity, boolean tips) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            } else if (tips && fragment instanceof TipFragment) {
                ((TipFragment) fragment).dismiss();
            }
        }
    }
}
