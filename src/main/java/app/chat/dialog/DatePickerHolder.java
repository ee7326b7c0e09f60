package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import app.ui.base.MessageDialog;

/** Picks a date: the picker's day is kept in {@link #calendar} and {@link #selectedDate}. */
public class DatePickerHolder extends MessageDialog {

    public final Calendar calendar = Calendar.getInstance();
    public Date selectedDate = calendar.getTime();
    public DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DateChangeListener(this));
        return datePicker;
    }
}
