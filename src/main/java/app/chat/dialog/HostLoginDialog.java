/*
 * Builds a cancelable alert that asks the user to log in as the meeting host. OK starts IMActivity
 * with the meeting's join URL and finishes the current activity; Cancel has no action of its own.
 * Without a conference context, a plain empty Dialog is returned instead.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;

public class HostLoginDialog extends MessageDialog {
    public static final int DEFAULT_FLAG = 0;

    public HostLoginDialog() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return new Dialog(this.getActivity());
        }

        MeetingInfo meetingItem = confContext.getMeetingItem();
        String hostName = meetingItem.getMeetingHostName();
        if (hostName == null) {
            // A null host name becomes empty, so the message does not read "null".
            hostName = "";
        }

        // Declared final so the OK listener below can capture it.
        final String joinMeetingUrl = meetingItem.getJoinMeetingUrl();
        // The host name fills both placeholders of the message.
        String message = getString(R.string.zm_msg_login_as_host, new Object[]{hostName, hostName});
        FragmentActivity activity = this.getActivity();
        AlertParams params = new AlertParams(activity);
        params.title = message;
        params.cancelable = true;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        };

        params.negativeText = params.context.getString(R.string.zm_btn_cancel);
        params.negativeListener = cancelListener;
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The activity is read again at click time; if the fragment has been detached it
                // is null, and nothing happens.
                ZMActivity hostActivity = (ZMActivity) HostLoginDialog.this.getActivity();
                if (hostActivity != null) {
                    Intent intent = new Intent(hostActivity, IMActivity.class);
                    intent.setAction(IMActivity.t);
                    intent.putExtra(IMActivity.v, joinMeetingUrl);
                    intent.addFlags(131072);
                    hostActivity.startActivity(intent);
                    // The current activity finishes only after IMActivity has been started with
                    // the join URL.
                    hostActivity.finish();
                }
            }
        }
        ;
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        params.positiveListener = okListener;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        // The params hold a reference back to the dialog they built.
        params.dialog = dialog;
        // This matches the setCancelable(true) in the constructor and params.cancelable above.
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
