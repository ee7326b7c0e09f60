/*
 * Asks the local user to confirm an action on one meeting user, named in the message by screen
 * name, and sends command 30 for that user when Yes is pressed. The user id comes in the arguments
 * under "userId". onCreateDialog falls back to an empty dialog when the arguments or the user are
 * missing, leaving userId at 0 so that onResume closes it.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * 更改主持人提示，仅在显示确认和取消按钮
 */
public class ChangeHostDialog extends MessageDialog {

    /**
     * 要显示的用户
     */
    public long userId = 0;

    public ChangeHostDialog() {
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero id means the arguments or the user were missing when the dialog was built, so it
        // closes at once.
        if (userId == 0) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获取传入的参数
        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        // 从参数中获取要显示的用户id
        userId = args.getLong("userId");
        // 然后通过id获取到用户的信息
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            // Reset so that onResume closes the empty dialog, even though an id was passed.
            userId = 0;
            return createEmptyDialog();
        }
        // 自定义提示文本
        String strMessage = getActivity().getString(R.string.zm_alert_change_host_confirm, user.getScreenName());

        FragmentActivity activity = getActivity();
        AlertParams params = new AlertParams(activity);
        params.setMessage(strMessage);
        params.cancelable = true;
        // No's listener is empty; pressing No adds no action of its own.
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        params.negativeText = params.context.getString(R.string.zm_btn_no);
        params.negativeListener = noListener;
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取到参数
                Bundle arg = getArguments();
                if (arg == null) {
                    return;
                }
                // 获取出要显示的id
                long id = arg.getLong("userId");
                if (ConfMgr.getInstance().getUserById(id) != null) {
                    ConfMgr.getInstance().handleUserCmd(30, id);
                }
            }
        };
        params.positiveText = params.context.getString(R.string.zm_btn_yes);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
