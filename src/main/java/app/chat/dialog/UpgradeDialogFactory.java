package app.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * A message with an OK button, given as a string id or as text; the page's activity can be
 * finished when the message is dismissed.
 */
public class UpgradeDialogFactory extends MessageDialog {

    public static UpgradeDialogFactory newInstance(int messageRes) {
        Bundle args = new Bundle();
        args.putInt("messageRes", messageRes);
        UpgradeDialogFactory dialog = new UpgradeDialogFactory();
        dialog.setArguments(args);
        return dialog;
    }

    public static UpgradeDialogFactory newInstanceWithMessage(String message, boolean finishActivityOnDismiss) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("finishActivityOnDismiss", finishActivityOnDismiss);
        UpgradeDialogFactory dialog = new UpgradeDialogFactory();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args.getString("message");
        if (message == null) {
            message = getString(args.getInt("messageRes"));
        }
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity())
                .setPositiveButton(R.string.zm_btn_ok, null);
        builder.params.setMessage(message);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null && getArguments().getBoolean("finishActivityOnDismiss")) {
            activity.finish();
        }
    }
}
