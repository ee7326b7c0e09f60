package app.chat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * Asks for the name and e-mail a meeting or webinar needs its joiners to register with (arguments
 * "screenName", "email" and the string id "instruction"); OK keeps them for the join, which goes on
 * under that name.
 */
public class RegisterDialogFragment extends MessageDialog {

    public EditText nameEdit;
    public EditText emailEdit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(getActivity());
        // With ids, what is typed is kept when the phone turns.
        nameEdit.setId(R.id.edtScreenName);
        nameEdit.setText(args.getString("screenName"));
        nameEdit.setHint(R.string.zm_hint_screen_name);
        emailEdit = new EditText(getActivity());
        emailEdit.setId(R.id.edtEmail);
        emailEdit.setText(args.getString("email"));
        emailEdit.setHint(R.string.zm_hint_email);
        form.addView(nameEdit);
        form.addView(emailEdit);
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity())
                .setTitle2(args.getInt("instruction"))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil.saveStringValue("screen_name", nameEdit.getText().toString());
                        PreferenceUtil.saveStringValue("email", emailEdit.getText().toString());
                        // The meeting goes on under the name registered with.
                        CmmUser myself = ConfMgr.getInstance().getMyself();
                        if (myself != null) {
                            ConfMgr.getInstance().changeUserNameByID(nameEdit.getText().toString(), myself.getNodeId());
                        }
                    }
                });
        builder.params.customView = form;
        builder.params.mode = 5;
        return builder.create();
    }
}
