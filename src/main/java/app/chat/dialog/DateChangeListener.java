/*
 * Copies each date chosen in a DatePicker into the owner's calendar and stores the result as
 * selectedDate.
 */
package app.chat.dialog;

import android.widget.DatePicker;

public class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final DatePickerHolder owner;

    public DateChangeListener(DatePickerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; month stays zero-based.
        owner.calendar.set(1, year);
        owner.calendar.set(2, month);
        owner.calendar.set(5, dayOfMonth);
        owner.selectedDate = owner.calendar.getTime();
    }
}
