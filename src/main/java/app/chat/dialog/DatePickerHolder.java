package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import app.ui.base.MessageDialog;

/**
 * Picks a date, opening at the day handed in as {@link #EXTRA_PICKED} (else today): the picker's day is kept in {@link #calendar} and {@link #selectedDate}, and handed back to the
 * page that opened this one as the result's {@link #EXTRA_PICKED} (milliseconds).
 */
public class DatePickerHolder extends MessageDialog {

    public static final String EXTRA_PICKED = "picked";

    public final Calendar calendar = Calendar.getInstance();
    public Date selectedDate = calendar.getTime();
    public DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        datePicker = new DatePicker(getActivity());
        // It opens at the day it is handed (the form's day), if any
        if (getArguments() != null && getArguments().containsKey(EXTRA_PICKED)) {
            calendar.setTimeInMillis(getArguments().getLong(EXTRA_PICKED));
            selectedDate = calendar.getTime();
        }
        // A day picked before the page was made again (turning the phone) is shown and handed back still
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_PICKED)) {
            calendar.setTimeInMillis(savedInstanceState.getLong(EXTRA_PICKED));
            selectedDate = calendar.getTime();
            picked = true;
            getActivity().setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra(EXTRA_PICKED, selectedDate.getTime()));
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DateChangeListener(this) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        super.onDateChanged(view, year, month, dayOfMonth);
                        picked = true;
                        getActivity().setResult(android.app.Activity.RESULT_OK,
                                new android.content.Intent().putExtra(EXTRA_PICKED, selectedDate.getTime()));
                    }
                });
        return datePicker;
    }

    public boolean picked;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picked) {
            outState.putLong(EXTRA_PICKED, selectedDate.getTime());
        }
    }
}
