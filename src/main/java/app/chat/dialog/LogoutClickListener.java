/*
 * On confirmation, sets a on a new FingerprintOption and calls its c(), then starts logout through
 * LogoutHandler and calls the fragment's finishLogout with false.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.FingerprintOption;
import com.belrozo.videobox.ptapp.LogoutHandler;

public class LogoutClickListener implements DialogInterface.OnClickListener {
	public final ConfirmDialogFragment fragment;

	public LogoutClickListener(ConfirmDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		FingerprintOption fingerprintOption = new FingerprintOption();
		fingerprintOption.a = true;
		fingerprintOption.c();

		LogoutHandler.getInstance().startLogout();
		fragment.finishLogout(false);
	}
}
