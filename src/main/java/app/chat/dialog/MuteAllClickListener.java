/*
 * On confirmation, sends a user command to ConfMgr, then a conference command chosen by a check
 * box.
 */
package app.chat.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.AccessibilityUtil;

public class MuteAllClickListener implements DialogInterface.OnClickListener {
	public final ConfTipFragment fragment;
	public final CheckBox checkBox;

	public MuteAllClickListener(ConfTipFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The announcement is made only when handleUserCmd(48, 0L) returns true and
		// AccessibilityUtil.e holds. The check box command runs either way: 88 when checked, 89
		// otherwise.
		if (ConfMgr.getInstance().handleUserCmd(48, 0L)
				&& AccessibilityUtil.e(fragment.getContext())) {
			//announce
			AccessibilityUtil.a(fragment.contentView, R.string.zm_accessibility_muted_all_23049);
		}

		if (checkBox.isChecked()) {
			ConfMgr.getInstance().handleConfCmd(88);
		} else {
			ConfMgr.getInstance().handleConfCmd(89);
		}
	}
}
