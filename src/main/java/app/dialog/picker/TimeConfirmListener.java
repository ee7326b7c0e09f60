/*
 * Handles the confirm button of DateTimePicker. It formats the picker's shared calendar as
 * yyyy-MM-dd HH:mm and writes the result into the target TextView, using the same pattern
 * DateTimePicker.show parses when the dialog reopens.
 */
package app.dialog.picker;

import android.content.DialogInterface;
import android.widget.TextView;

import app.lawyer.client.util.DateFormatUtil;

public class TimeConfirmListener implements DialogInterface.OnClickListener {

    public final DateTimePicker owner;

    public final TextView timeView;

    public TimeConfirmListener(DateTimePicker dateTimePicker, TextView timeView) {
        owner = dateTimePicker;
        this.timeView = timeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner.calendar already matches the pickers, because each change runs updateDisplay;
        // reading it here requires show() to have run.
        String datetime = DateFormatUtil.format(owner.calendar.getTime(), "yyyy-MM-dd HH:mm");
        if (timeView != null) {
            timeView.setText(datetime);
        }
        if (owner.callback != null) {
            // only checks the callback's type
            DateTimePicker.Callback callback = (DateTimePicker.Callback) owner.callback;
        }
    }


}
