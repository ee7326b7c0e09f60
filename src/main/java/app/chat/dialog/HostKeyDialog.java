/*
 * A dialog fragment collects a host key, keeps its confirm button enabled only while the key
 * passes isHostKeyValid, and submits it on confirm or on the keyboard's Go action. onCreateDialog
 * sets up the field before onResume looks up the button, so the two fields fill in that order. A
 * submit closes the dialog first, then asks ConfMgr to verify the key. A rejected key opens an
 * error dialog. An accepted key puts a progress dialog on the hosting conference activity.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.text.AppRequestBuilder;
import app.core.DismissCancelListener;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.StringUtil;

public class HostKeyDialog extends MessageDialog
    implements TextView.OnEditorActionListener, TextWatcher  {
	/**
	 * Set in onCreateDialog and stays null if the layout has no txtHostKey view. isHostKeyValid
	 * treats null as invalid.
	 */
	public EditText hostKeyField;
	/**
	 * Stays null until onResume, so text changes before then only change the field.
	 */
	public Button confirmButton = null;

	@Override
	public void afterTextChanged(Editable s) {
		// The text restored with a recreated screen arrives before onResume has found the button.
		if (confirmButton != null) {
			confirmButton.setEnabled(isHostKeyValid());
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View hostKeyView = LayoutInflater.from(getActivity()).inflate(R.layout.zm_enter_hostkey,
				null, false);

		hostKeyField = (EditText) hostKeyView
				.findViewById(R.id.txtHostKey);
		if (hostKeyField != null) { 
			hostKeyField.setImeOptions(EditorInfo.IME_ACTION_GO);
			hostKeyField.setOnEditorActionListener(this);
			hostKeyField.addTextChangedListener(this);
			hostKeyField.requestFocus();
		}
		
		AlertParams params = new AlertParams(getActivity());
		params.cancelable = true;
		params.title =  params.context.getString(R.string.zm_title_enter_hostkey);
		params.customView =  hostKeyView;
		params.mode = 5;
		params.customViewEnabled =  false;
		// The real click handling is attached to the button in onResume
		params.positiveListener = new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		params.positiveText = params.context.getString(R.string.zm_btn_claim);
		
		params.negativeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// cancel() rather than dismiss() so any cancel listener on the dialog also runs.
				dialog.cancel();
			}
		};
		params.negativeText = params.context.getString(R.string.zm_btn_cancel);
		AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
		params.dialog = dialog;
		dialog.setCancelable(params.cancelable);
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		AlertDialog2 dialog = (AlertDialog2)getDialog();
		// Setting a View.OnClickListener directly replaces the listener the button had, so the
		// dialog stays open when the key is invalid.
		confirmButton = dialog.getButton(AlertDialog2.BUTTON_POSITIVE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isHostKeyValid()) {
					return;
				}
				submitHostKey();
			}
		});
		// Sets the starting state, so an empty field begins with the button disabled.
		confirmButton.setEnabled(isHostKeyValid());
	}

	public final static int ZERO_VALUE = 0;
	public final void submitHostKey() {
		String hostkey = hostKeyField.getText().toString();
		
		// Repeats the empty check because this public method can be called without going through
		// isHostKeyValid.
		if (StringUtil.m(hostkey)) {
			return;
		}
		
		// The dialog closes before verification, so the error dialog or progress dialog shows in
		// its place. The state-loss variant does not throw if the activity has already saved its
		// state.
		dismissAllowingStateLoss();
		
		if (!ConfMgr.getInstance().verifyHostKey(hostkey)) {
			HostKeyErrorDialog.show(getFragmentManager());
		} else {
			ConfActivityNormal confActivity = (ConfActivityNormal)getActivity();
			// Show a progress dialog while the host key is being verified
			if (confActivity != null && confActivity.u1 == null) {
				confActivity.u1 = new ProgressDialog(confActivity);
				confActivity.u1.setOnCancelListener(new DismissCancelListener(confActivity));
				confActivity.u1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confActivity.u1.setMessage(confActivity.getString(R.string.zm_msg_verifying_hostkey));
				confActivity.u1.setCanceledOnTouchOutside(false);
				confActivity.u1.setCancelable(true);
				confActivity.u1.show();
			}
		}
	}

	/**
	 * The Go action submits only a key that passes the length and number check.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any action other than Go returns false, leaving it to the editor's default handling.
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO: {
			if (isHostKeyValid()) {
				submitHostKey();
			}
			// Go is consumed even for an invalid key, so the dialog and the typed text stay as
			// they are.
			return true;
		}
		}
		return false;
	}

	public final boolean isHostKeyValid() {
		if (hostKeyField == null) {
			return false;
		}
		
		String hostKey = AppRequestBuilder.readText(hostKeyField);
		// Length must be 6 to 10. For example, "123456" passes, while "12345" (5) and
		// "12345678901" (11) fail.
		if(StringUtil.m(hostKey) || hostKey.length() < 6 || hostKey.length() > 10) {
			return false;
		}
		
		try {
			// At most ten characters always fits in a long, so a failure here comes from the text,
			// as with "12a456".
			Long.parseLong(hostKey);
		} catch (NumberFormatException e) {
			return false;
		}
		
		return true;
	}
}
