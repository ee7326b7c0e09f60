/*
 * Shows an error message with Enter again and Cancel buttons. show adds it under its class-name
 * tag and does nothing for a null manager. Enter again opens a new HostKeyDialog in the same
 * activity, passing the meeting host's name under "arg_host_name", and Cancel's listener is empty.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.util.ConfLocalHelper;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

//主持人密钥错误提示对话框
public class HostKeyErrorDialog extends MessageDialog {

    public static void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Bundle args = new Bundle();
        HostKeyErrorDialog dialog = new HostKeyErrorDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, HostKeyErrorDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获取Fragment的Activity
        FragmentActivity activity = getActivity();
        AlertParams params = new AlertParams(activity);
        // Cancelable, so the back key closes the dialog without either button listener running.
        params.cancelable = true;
        params.mode = 1;
        params.setMessage(params.context.getString(R.string.zm_lbl_hostkey_error_desc));
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 当前的Activity
                ConfActivityNormal activity = (ConfActivityNormal) getActivity();
                if (activity != null) {
                    final FragmentManager fm = activity.getSupportFragmentManager();
                    String hostName = ConfLocalHelper.getMeetingHostName();
                    String tag = HostKeyDialog.class.getName();
                    int requestCode = HostKeyDialog.ZERO_VALUE;
                    Bundle args = new Bundle();
                    HostKeyDialog inputDialog = new HostKeyDialog();
                    // The name is read by the input dialog from its arguments, and the dialog is
                    // tagged by its class name, so a lookup by that tag finds it.
                    args.putString("arg_host_name", hostName);
                    inputDialog.setArguments(args);
                    inputDialog.show(fm, tag);
                }
            }
        };
        params.positiveText = params.context.getString(R.string.zm_btn_enter_again);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        params.negativeText = params.context.getString(R.string.zm_btn_cancel);
        params.negativeListener = cancelListener;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
