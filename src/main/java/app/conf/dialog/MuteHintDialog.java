/*
 * Builds a cancellable one-button notice from AlertParams and offers a static call that closes it
 * by its class-name tag.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells the user that their microphone is muted in the meeting.
 */
public class MuteHintDialog extends MessageDialog {

    /** Closes every mute hint shown by this manager. */
    public static void dismissMuteHints(FragmentManager fragmentManager) {
        // A null manager is accepted and does nothing.
        if (fragmentManager == null) {
            return;
        }
        // Only the fragment under the class-name tag is found, so a hint shown under another tag
        // stays open; the instanceof test also covers a missing fragment.
        Fragment hint = fragmentManager.findFragmentByTag(MuteHintDialog.class.getName());
        // dismissAllowingStateLoss lets this close the hint even after the activity has saved its
        // state.
        if (hint instanceof MuteHintDialog) {
            ((MuteHintDialog) hint).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.mode = 1;
        params.setMessage(params.context.getString(R.string.zm_msg_you_are_muted));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
