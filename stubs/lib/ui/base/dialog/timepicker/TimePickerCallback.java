// Stands in for the meeting SDK's time picker callback (lib.ui.base.dialog.timepicker.TimePickerCallback), which no registry serves.
package lib.ui.base.dialog.timepicker;

import android.widget.TimePicker;

/** Told the hour and minute picked. */
public interface TimePickerCallback {
    void onTimeSet(TimePicker view, int hourOfDay, int minute);
}
