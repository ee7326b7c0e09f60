/*
 * Dialog click handler that flips the owner's enabled flag whatever button was pressed. Enabling
 * calls onEnabled. Disabling first stops the controller for mode 1 or 2 and then calls onDisabled.
 * Both paths end in refreshViews.
 */
package app.sip.dialog;

import android.content.DialogInterface;

public class DialogActionListener implements DialogInterface.OnClickListener {
    public final WebinarItemView owner;

    public DialogActionListener(WebinarItemView fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.enabled = !owner.enabled;
        if (owner.enabled) {
            owner.onEnabled();
        } else {
            // A mode other than 1 or 2 stops no controller but still reaches onDisabled.
            if (owner.mode == 1) {
                owner.primaryController.stop();
            } else if (owner.mode == 2) {
                owner.secondaryController.stop();
            }
            owner.onDisabled();
        }

        owner.refreshViews();
    }
}
