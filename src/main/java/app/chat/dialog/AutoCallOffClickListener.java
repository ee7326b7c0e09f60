/*
 * Dialog button listener that turns auto-calling off: it saves the setting, swaps the settings
 * fragment's auto-call panels, then flips the option box and reports the box's new state to the
 * fragment.
 */
package app.chat.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.belrozo.videobox.ptapp.PTSettingHelper;

public class AutoCallOffClickListener implements DialogInterface.OnClickListener {
	public final AutoCallSettingsFragment settings;
	public final boolean wasChecked;
	public AutoCallOffClickListener(AutoCallSettingsFragment settings, boolean wasChecked) {
		this.settings = settings;
		this.wasChecked = wasChecked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PTSettingHelper.saveAutoCallMyPhone(false);
    	settings.autoCallMyPhoneCheckBox.setChecked(false);
    	settings.autoCallPanel.setVisibility(View.GONE);
    	settings.noAutoCallPanel.setVisibility(View.VISIBLE);
    	// The box is set to the opposite of the state captured when the listener was built, and
    	// onOptionChecked then gets that new value, read back from the box.
    	settings.optionCheckBox.setChecked(!wasChecked);
    	settings.onOptionChecked(settings.optionCheckBox.isChecked());
	}
}
