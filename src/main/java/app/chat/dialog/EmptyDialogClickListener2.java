/*
 * A dialog click listener whose onClick ignores the click; the constructor does not keep its
 * argument.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener2(AutoCallSettingsFragment autoCallSettingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
