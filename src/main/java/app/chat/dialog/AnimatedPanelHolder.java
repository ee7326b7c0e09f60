package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import app.ui.base.MessageDialog;

/** Edits a sent text (arguments "session_id" and "guid"); saving changes it and closes the page. */
public class AnimatedPanelHolder extends MessageDialog implements View.OnClickListener {

    public EditText textEdit;
    public Button saveButton;
    public ZoomMessage message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(getArguments().getString("session_id"));
        message = session == null ? null : session.getMessageById(getArguments().getString("guid"));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        textEdit = new EditText(getActivity());
        textEdit.setText(message == null ? "" : message.getBody());
        root.addView(textEdit);
        saveButton = new Button(getActivity());
        saveButton.setText(R.string.zm_btn_save);
        saveButton.setOnClickListener(this);
        root.addView(saveButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        String text = textEdit.getText().toString().trim();
        if (message != null && !text.isEmpty()) {
            message.body = text;
            getActivity().setResult(android.app.Activity.RESULT_OK);
            finishFragment(true);
        }
    }
}
