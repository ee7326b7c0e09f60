package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * Starts a call with a contact: its Call button tells how the call goes, and going on opens the
 * contact picker for whom to call.
 */
public class DialogHostFragment extends MessageDialog implements View.OnClickListener {

    public Button callButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callButton = new Button(getActivity());
        callButton.setText(R.string.zm_btn_call_w15);
        callButton.setOnClickListener(this);
        return callButton;
    }

    @Override
    public void onClick(View v) {
        showDialog(new AlertDialog2.Builder(getActivity())
                .setMessage(R.string.zm_msg_call_contacts_w15)
                .setPositiveButton(R.string.zm_btn_ok, new DialogClickListener(this))
                .create());
    }

    /** Opens the contact picker; its answer comes back for {@code requestCode}. */
    public void startCall(int requestCode) {
        MMSelectContactsActivity.a_2 options = new MMSelectContactsActivity.a_2();
        options.b = getString(R.string.zm_btn_call_w15);
        // The engine calls one contact at a time (a video call, as the chat's Call button).
        options.e = 1;
        MMSelectContactsActivity.w0(this, options, requestCode, null);
    }

    /** The contact picked is called, unless a call or meeting is already on. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<IMAddrBookItem> picked = data == null ? null : (ArrayList<IMAddrBookItem>) data.getSerializableExtra("selectedItems");
        if (requestCode != 101 || resultCode != Activity.RESULT_OK || picked == null || picked.isEmpty()) {
            return;
        }
        if (PTApp.getInstance().getCallStatus() == 0) {
            PTApp.getInstance().startGroupCall(picked.get(0).h, 6);
        } else {
            Toast.makeText(getActivity(), R.string.zm_msg_cannot_start_call_while_in_another_meeting, Toast.LENGTH_LONG).show();
        }
    }
}
