package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMSelectContactsActivity;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * Starts a call with contacts: its Call button tells how the call goes, and going on opens the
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
        MMSelectContactsActivity.w0(this, options, requestCode, null);
    }
}
