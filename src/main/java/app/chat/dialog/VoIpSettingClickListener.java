/*
 * Whichever button is tapped, turns off always-use-VoIP in the helper and in the fragment's check
 * box, then calls updateVoipOption with the opposite of enabled.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.ptapp.PTSettingHelper;

public class VoIpSettingClickListener implements DialogInterface.OnClickListener {
	public final AutoCallSettingsFragment fragment;
	public final PTSettingHelper helper;
	public final boolean enabled;

	public VoIpSettingClickListener(AutoCallSettingsFragment fragment, PTSettingHelper helper, boolean enabled) {
		this.fragment = fragment;
		this.helper = helper;
		this.enabled = enabled;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		helper.setAlwaysUseVoIPWhenJoinMeeting(false);
		this.fragment.alwaysUseVoipCheckBox.setChecked(false);
		this.fragment.updateVoipOption(!enabled);
	}
}
