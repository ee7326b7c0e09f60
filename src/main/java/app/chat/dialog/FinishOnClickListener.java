package app.chat.dialog;

import android.content.DialogInterface;

/**
 * Finishes the given fragment with finishFragment(true), whichever dialog button was pressed.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final FinishableFragment fragment;

    public FinishOnClickListener(FinishableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.finishFragment(true);
    }
}
