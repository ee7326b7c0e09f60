/*
 * Confirmation dialog that stops sharing a file with a list of targets. onCreateDialog reads
 * "fileId" and a JSON array of ShareTarget from "shareAction", names the first target in the
 * message, and builds an AlertDialog2 with Delete and Cancel buttons. Delete sends every target's
 * jid to MMFileContentMgr.unshareFile and shows a failure dialog when StringUtil.m flags the
 * result. The Delete listener reads fileId and shareList when it is pressed, not when it is built.
 * Cancel has no listener and only closes the dialog.
 */
package app.meeting.contacts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.chat.dialog.MessageDialogFragment;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.StringUtil;

/**
 * 停止共享文件
 */
public class UnshareFileDialog extends MessageDialog {
    public static final int DEFAULT_CODE = 0;
    public String fileId;
    public List<ShareTarget> shareList;

    public UnshareFileDialog() {
        setCancelable(true);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            fileId = args.getString("fileId");
            String shareAction = args.getString("shareAction");
            if (!TextUtils.isEmpty(shareAction)) {
                // A parse failure is swallowed and leaves shareList unchanged (null on a fresh
                // dialog), which blanks the name in the message and makes Delete return early.
                try {
                    Type type = new TypeToken<List<ShareTarget>>() {
                    }.getType();
                    shareList = new Gson().fromJson(shareAction, type);
                } catch (Exception e) {

                }
            }
        }
        FragmentActivity activity = getActivity();
        AlertParams params = new AlertParams(activity);
        // The first share target names the message. A null or empty list leaves the name blank.
        params.setMessage(getResources().getString(R.string.zm_alert_unshare_group_msg_59554, (shareList == null || shareList.isEmpty()) ? "" : shareList.get(0).getDisplayName(getActivity())));
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = fileId;
                List<ShareTarget> shares = shareList;
                // Without a file id or at least one target, Delete closes the dialog without
                // calling the content manager.
                if (StringUtil.m(id)) {
                    return;
                }
                if (shares == null || shares.isEmpty()) {
                    return;
                }

                PTApp ptApp = PTApp.getInstance();
                MMFileContentMgr fileContentMgr = ptApp.getZoomFileContentMgr();
                if (fileContentMgr != null) {
                    ArrayList<String> jidList = new ArrayList<>();
                    // The jid order follows the order of the parsed JSON array.
                    for (ShareTarget shareTarget : shares) {
                        jidList.add(shareTarget.jid);
                    }

                    String result = fileContentMgr.unshareFile(id, jidList);
                    // A failure dialog appears only when StringUtil.m(result) is true; if the
                    // manager is missing, nothing is reported.
                    if (StringUtil.m(result)) {
                        MessageDialogFragment dlg = MessageDialogFragment.newInstance(getString(R.string.zm_alert_unshare_file_failed), -1);
                        dlg.show(getFragmentManager(), MessageDialogFragment.class.getName());
                    }
                }
            }
        };
        params.positiveText = params.context.getString(R.string.zm_btn_delete);
        params.negativeText = params.context.getString(R.string.zm_btn_cancel);
        params.negativeListener = null;
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
