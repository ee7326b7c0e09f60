/*
 * Shows a dialog with a date picker and a 24-hour time picker, seeded from the text already in a
 * TextView, and keeps a preview line in step with both pickers. This instance listens to both
 * pickers, and each change rebuilds the shared calendar from their values and reformats the
 * preview. On confirm, TimeConfirmListener reads that same calendar and writes it back as
 * yyyy-MM-dd HH:mm. show() must run before any change callback, since it creates the pickers, the
 * calendar and the preview view that updateDisplay uses.
 */
package app.dialog.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alririx.lawyerapp.R;

import app.lawyer.client.util.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间的窗口
 */
public class DateTimePicker implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    public String title;

    public AlertDialog dialog;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public Calendar calendar;

    public TextView displayView;
    public String formattedText;

    public Callback callback;
    public Context context;

    /**
     * Only year through minute are set, so seconds and milliseconds keep the calendar's earlier
     * values. The month is zero-based, as DatePicker returns it. The preview uses a different
     * pattern from the text written back to the field.
     */
    public final void updateDisplay() {
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        formattedText = DateFormatUtil.format(
                calendar.getTime(), "yyyy年MM月dd日 HH:mm");

        displayView.setText(formattedText);
    }

    public DateTimePicker(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Builds and shows the dialog at the time in timeView (else now); confirming writes the picked time into
     * timeView.
     */
    public AlertDialog show(TextView timeView) {
        View view = View.inflate(context, R.layout.dialog_date_time, null);
        displayView = (TextView) view.findViewById(R.id.date_time_value);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        calendar = Calendar.getInstance();
        // A time already in the field (an entry being edited, a time picked before) is where it opens
        try {
            // The field must hold exactly the pattern TimeConfirmListener writes, and any other
            // text, including an empty field, fails to parse. timeView must be non-null here
            // because its text is read without a check.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timeView.getText().toString()));
        } catch (ParseException e) {
            // none yet: now
        }
        // Passing this as the listener makes every later date change call updateDisplay.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        // The time listener is attached only after the hour and minute are seeded, so seeding does
        // not fire updateDisplay before the explicit call below.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
        // Fills the preview once and aligns the calendar with the pickers before the user touches
        // anything.
        updateDisplay();
        // Builder.show() both creates and displays the dialog. The positive button writes the
        // calendar's time into timeView, and the negative one only dismisses.
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(R.string.ok, new TimeConfirmListener(this, timeView))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .show();
        return dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateDisplay();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        updateDisplay();
    }

    /**
     * 用户选取日期回调
     */
    public interface Callback {

    }
}
