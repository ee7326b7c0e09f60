/*
 * Closes the dialog it is attached to when its button is pressed; it does not keep the picker
 * passed to the constructor.
 */
package app.dialog.picker;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(DateTimePicker dateTimePicker) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
