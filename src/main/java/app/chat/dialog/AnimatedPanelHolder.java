package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import app.ui.base.MessageDialog;

/**
 * The page that edits a chat message (arguments "session_id" and "guid"): the Edit panel slides
 * away and the editor, holding the message's text, takes its place; Save hands the new text to the
 * messenger and the page finishes with RESULT_OK and the "guid".
 */
public class AnimatedPanelHolder extends MessageDialog implements View.OnClickListener {

    public static final long SLIDE_DURATION = 250;

    public View outgoingView;
    public View incomingView;
    public EditText editor;
    public Button saveButton;
    /** The group of the message's chat was disbanded: the message went with it, and the page closes as the chat's pages do. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener disbandListener = new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, com.belrozo.videobox.ptapp.mm.GroupAction action) {
            if (action.actionType == 3 && action.groupId.equals(getArguments().getString("session_id"))) {
                finishFragment(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(getActivity());
        Button edit = new Button(getActivity());
        edit.setText(R.string.zm_btn_edit_message_w15);
        edit.setOnClickListener(this);
        outgoingView = edit;
        editor = new EditText(getActivity());
        editor.setId(R.id.edtMessage);
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(getArguments().getString("session_id"));
        ZoomMessage message = session == null ? null : session.getMessageByXMPPGuid(getArguments().getString("guid"));
        editor.setText(message == null ? "" : message.getBody());
        saveButton = new Button(getActivity());
        saveButton.setText(R.string.zm_btn_save);
        saveButton.setOnClickListener(this);
        LinearLayout editPanel = new LinearLayout(getActivity());
        // The editor takes the room Save leaves: a long text would otherwise squeeze Save to no width.
        editPanel.addView(editor, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        editPanel.addView(saveButton);
        editPanel.setVisibility(View.GONE);
        incomingView = editPanel;
        // Turned while editing: the editor stays in the Edit panel's place.
        if (savedInstanceState != null && savedInstanceState.getBoolean("editing")) {
            outgoingView.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
        }
        page.addView(outgoingView);
        page.addView(incomingView);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(disbandListener);
        return page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("editing", incomingView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(disbandListener);
        super.onDestroyView();
    }

    /** Edit: the panel slides out to the left, then the editor shows. Save: the text is saved. */
    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String guid = getArguments().getString("guid");
            if (PTApp.getInstance().getZoomMessenger().editMessageByXMPPGuid(getArguments().getString("session_id"), guid, editor.getText().toString())) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("guid", guid));
            }
            getActivity().finish();
            return;
        }
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(SLIDE_DURATION);
        slide.setAnimationListener(new PanelAnimationListener(this));
        outgoingView.startAnimation(slide);
    }
}
