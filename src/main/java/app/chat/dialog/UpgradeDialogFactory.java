package app.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The simple message dialog under the name the meeting's reminders and the messenger use: a message
 * (a string id or a text) with an OK button and an optional title; the page's activity can be
 * finished when the message is dismissed.
 */
public class UpgradeDialogFactory extends MessageDialogFragment {

    public static UpgradeDialogFactory newInstance(int messageRes, int titleRes) {
        Bundle args = new Bundle();
        args.putInt("messageRes", messageRes);
        args.putInt("titleRes", titleRes);
        UpgradeDialogFactory dialog = new UpgradeDialogFactory();
        dialog.setArguments(args);
        return dialog;
    }

    /** A message with no title. */
    public static UpgradeDialogFactory newInstance(int messageRes) {
        return newInstance(messageRes, 0);
    }

    /** A message with no title. */
    public static UpgradeDialogFactory w0(String message) {
        return newInstanceWithMessage(message, false);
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
        if (args.getString("message") == null) {
            args.putString("message", getString(args.getInt("messageRes")));
        }
        return super.onCreateDialog(savedInstanceState);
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
