/*
 * Stores a time picked in a dialog as the end of the notification manager's Dnd settings, applies
 * them and refreshes the fragment.
 */
package app.chat.dialog;

import android.widget.TimePicker;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

import java.util.Calendar;

import lib.ui.base.dialog.timepicker.TimePickerCallback;

public class DndEndTimeListener implements TimePickerCallback {
	public final DndSettingsFragment fragment;

	public DndEndTimeListener(DndSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The dialog reference is cleared first, so it is dropped even when an early return
		// follows.
		fragment.timePickerDialog = null;
		NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
		if (notificationSettingMgr == null) {
			return;
		}
		NotificationSettingMgr.DndSetting dndSettings = notificationSettingMgr.getDndSettings();
		if (dndSettings == null) {
			return;
		}
		// Only the hour and minute of the current time change, so the date and seconds stay as
		// now; picking 22:30 gives today at 22:30.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		dndSettings.setEnd(calendar);
		notificationSettingMgr.applyDndSettings(dndSettings);
		fragment.updateUI();
	}
}
