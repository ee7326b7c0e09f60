/*
 * Dialog click listener that closes the given MessageDialog by calling finishFragment(true),
 * whichever button was pressed.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import app.ui.base.MessageDialog;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final MessageDialog fragment;

    public FinishOnClickListener(MessageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.finishFragment(true);
    }
}
