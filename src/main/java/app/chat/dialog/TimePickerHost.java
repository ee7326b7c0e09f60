package app.chat.dialog;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import java.util.Calendar;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * A start time, opening at the one handed in as {@link DatePickerHolder#EXTRA_PICKED} (else now): a tap on it offers the next full hour, and OK sets it and hands it back to the page that opened
 * this one as the result's {@link DatePickerHolder#EXTRA_PICKED} (milliseconds).
 */
public class TimePickerHost extends MessageDialog implements View.OnClickListener {

    public final Calendar calendar = Calendar.getInstance();
    public TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timeText = new TextView(getActivity());
        // It opens at the time it is handed (the form's start), if any
        if (getArguments() != null && getArguments().containsKey(DatePickerHolder.EXTRA_PICKED)) {
            calendar.setTimeInMillis(getArguments().getLong(DatePickerHolder.EXTRA_PICKED));
        }
        // A time set before the page was made again (turning the phone) is shown and handed back still
        if (savedInstanceState != null && savedInstanceState.containsKey(DatePickerHolder.EXTRA_PICKED)) {
            calendar.setTimeInMillis(savedInstanceState.getLong(DatePickerHolder.EXTRA_PICKED));
            handBack();
        }
        timeText.setOnClickListener(this);
        timeText.setText(DateFormat.getTimeFormat(timeText.getContext()).format(calendar.getTime()));
        return timeText;
    }

    @Override
    public void onClick(View v) {
        int hour = (calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        showDialog(new AlertDialog2.Builder(getActivity())
                .setMessage(R.string.zm_msg_next_hour_w15)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, new TimeSetClickListener(this, calendar, timeText, hour, 0))
                .create());
    }

    /** Sets the hour and minute, shows the time and hands it back. */
    public void applyTime(Calendar calendar, TextView display, int hour, int minute) {
        // The next full hour after 23:00 is the next day's midnight, not the same day's
        if (hour < calendar.get(Calendar.HOUR_OF_DAY)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        display.setText(DateFormat.getTimeFormat(display.getContext()).format(calendar.getTime()));
        handBack();
    }

    public boolean picked;

    private void handBack() {
        picked = true;
        getActivity().setResult(android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(DatePickerHolder.EXTRA_PICKED, calendar.getTimeInMillis()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picked) {
            outState.putLong(DatePickerHolder.EXTRA_PICKED, calendar.getTimeInMillis());
        }
    }
}
