/*
 * Shows the do-not-disturb end time in a single text view and lets a tap change it. updateUI reads
 * the end from the notification setting manager and formats it in the device's time format.
 * onClick opens a TimePickerDialog set to that end, or to the current time when there is none. The
 * chosen time goes to a DndEndTimeListener made with this fragment, and the timePickerDialog field
 * stops a second picker from opening while one is held.
 */
package app.chat.dialog;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

import java.util.Calendar;

import app.ui.base.MessageDialog;

/** The messenger's do-not-disturb setting: its end time, picked in a time picker. */
public class DndSettingsFragment extends MessageDialog implements View.OnClickListener {

    public TimePickerDialog timePickerDialog;
    public TextView endTimeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        endTimeText = new TextView(getActivity());
        endTimeText.setOnClickListener(this);
        // updateUI writes into endTimeText, so it can only run once the text view exists.
        updateUI();
        return endTimeText;
    }

    /** Shows the end time kept in the settings (with none yet, what to tap to choose it). */
    public void updateUI() {
        NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
        // With no manager, the end is treated as not set, so the label asking the user to pick an
        // end shows instead of a formatted time.
        Calendar end = mgr == null ? null : mgr.getDndSettings().getEnd();
        endTimeText.setText(end == null ? getString(R.string.zm_lbl_dnd_pick_end_w15) : getString(R.string.zm_lbl_dnd_end_w15,
                DateFormat.getTimeFormat(getActivity()).format(end.getTime())));
    }

    /** A tap on the end time opens the picker at it (or at now). */
    @Override
    public void onClick(View v) {
        // While a picker is held, the tap is ignored. Cancelling clears the field, so a later tap
        // opens a new picker.
        if (timePickerDialog != null) {
            return;
        }
        NotificationSettingMgr mgr = PTApp.getInstance().getNotificationSettingMgr();
        Calendar end = mgr == null ? null : mgr.getDndSettings().getEnd();
        if (end == null) {
            // When no end is kept yet, the picker starts at the current hour and minute.
            end = Calendar.getInstance();
        }
        final DndEndTimeListener listener = new DndEndTimeListener(this);
        // The picker opens at the end's hour and minute, in 24-hour form when the device uses it.
        // A time that is set is handed on to the listener.
        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSet(view, hourOfDay, minute);
            }
        }, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                timePickerDialog = null;
            }
        });
        timePickerDialog.show();
    }
}
