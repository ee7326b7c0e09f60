package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Renames a participant (argument "userId"): the current name to edit, OK renames.
 */
public class RenameUserDialog extends MessageDialog {

    public long userId;

    /** The rename open on this participant goes with them when they leave. */
    public static void dismissFor(androidx.fragment.app.FragmentManager fm, long userId) {
        // One still opening (Rename tapped just before) is in place to close.
        fm.executePendingTransactions();
        androidx.fragment.app.Fragment rename = fm.findFragmentByTag(RenameUserDialog.class.getName());
        if (rename instanceof RenameUserDialog && ((RenameUserDialog) rename).userId == userId) {
            ((RenameUserDialog) rename).dismiss();
        }
    }

    /** The name the box was filled with. */
    private String filledName;

    /** The participant renamed elsewhere: the rename open on them shows the new name, unless another name was typed. */
    public static void followRename(androidx.fragment.app.FragmentManager fm, long userId) {
        androidx.fragment.app.Fragment rename = fm.findFragmentByTag(RenameUserDialog.class.getName());
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (rename instanceof RenameUserDialog && ((RenameUserDialog) rename).userId == userId && user != null
                && ((RenameUserDialog) rename).getDialog() != null) {
            RenameUserDialog dialog = (RenameUserDialog) rename;
            EditText name = dialog.getDialog().findViewById(R.id.edtScreenName);
            if (name.getText().toString().equals(dialog.filledName)) {
                name.setText(dialog.filledName = user.getScreenName());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        userId = getArguments() == null ? 0 : getArguments().getLong("userId");
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        EditText name = new EditText(requireActivity());
        // With an id, the name being typed is kept when the phone turns.
        name.setId(R.id.edtScreenName);
        name.setSingleLine();
        if (user != null) {
            name.setText(filledName = user.getScreenName());
        }
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.title = getString(R.string.zm_btn_rename);
        params.mode = 5;
        params.customView = name;
        params.negativeText = getString(R.string.zm_btn_cancel);
        params.positiveText = getString(R.string.zm_btn_ok);
        params.positiveListener = (dialog, which) ->
                ConfMgr.getInstance().changeUserNameByID(name.getText().toString(), userId);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
