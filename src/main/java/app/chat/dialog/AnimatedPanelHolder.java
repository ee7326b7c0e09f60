package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;

/**
 * The page that edits a chat message (arguments "session_id" and "guid"): the Edit panel slides
 * away and the editor takes its place.
 */
public class AnimatedPanelHolder extends MessageDialog implements View.OnClickListener {

    public static final long SLIDE_DURATION = 250;

    public View outgoingView;
    public View incomingView;
    public EditText editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(getActivity());
        Button edit = new Button(getActivity());
        edit.setText(R.string.zm_btn_edit_message_w15);
        edit.setOnClickListener(this);
        outgoingView = edit;
        editor = new EditText(getActivity());
        editor.setVisibility(View.GONE);
        incomingView = editor;
        page.addView(outgoingView);
        page.addView(incomingView);
        return page;
    }

    /** Edit: the panel slides out to the left, then the editor shows. */
    @Override
    public void onClick(View v) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(SLIDE_DURATION);
        slide.setAnimationListener(new PanelAnimationListener(this));
        outgoingView.startAnimation(slide);
    }
}
