package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * The simple message dialog under the name the meeting's reminders use: a message (a string id or
 * a text) with an OK button and an optional title.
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
    public static UpgradeDialogFactory w0(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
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
}
