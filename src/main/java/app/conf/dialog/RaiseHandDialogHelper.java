package app.conf.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Asks before raising a participant's hand when the meeting could not raise it at once; Raise
 * hand sends the raise command for that user.
 */
public class RaiseHandDialogHelper {

    public static void show(ZMActivity activity, final long userId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.zm_btn_raise_hand)
                .setPositiveButton(R.string.zm_btn_raise_hand, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().handleUserCmd(35, userId);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .show();
    }
}
