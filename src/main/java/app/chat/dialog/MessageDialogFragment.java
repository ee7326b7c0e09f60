/*
 * Builds a one-message dialog in two steps: newInstance stores the message and title id in the
 * fragment's arguments, and onCreateDialog reads them back to set the title, message and OK
 * button.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

import com.alririx.lawyerapp.R;

/**
 * Shows one message with an OK button; titleRes is a string id, or 0 or less for no title.
 */
public class MessageDialogFragment extends MessageDialog {

    public static MessageDialogFragment newInstance(String message, int titleRes) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("titleRes", titleRes);
        MessageDialogFragment fragment = new MessageDialogFragment();
        // Values go in the arguments rather than fields, because the framework restores arguments
        // when it recreates the fragment, so onCreateDialog still finds them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity())
                .setTitle2(args.getInt("titleRes"))
                .setPositiveButton(R.string.zm_btn_ok, null);
        builder.params.setMessage(args.getString("message"));
        return builder.create();
    }
}
