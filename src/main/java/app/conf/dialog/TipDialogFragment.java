package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells that the free meeting ends soon; shown while the host may still upgrade it.
 */
public class TipDialogFragment extends MessageDialog {

    /** Tag number of the dialog. */
    public static int tagId = 1;

    /** Shows the tip unless it shows already; {@code again} shows it even then. */
    public static void s0(FragmentManager fragmentManager, boolean again) {
        if (fragmentManager == null) {
            return;
        }
        if (again || fragmentManager.findFragmentByTag(TipDialogFragment.class.getName()) == null) {
            new TipDialogFragment().show(fragmentManager, TipDialogFragment.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.mode = 1;
        params.setMessage(params.context.getString(R.string.zm_msg_free_meeting_ends_soon));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
