// Stands in for the meeting SDK's in-meeting toolbar (com.belrozo.videobox.view.ConfToolbar), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;

/**
 * The meeting's toolbar: audio, participants and Q&A buttons. The Q&A button carries the count
 * of answered questions; the participants button reads "Manage" for a host or co-host.
 */
public class ConfToolbar extends LinearLayout {

    private final Button audioButton;
    private final Button plistButton;
    private final Button qaButton;

    public ConfToolbar(Context context) {
        this(context, null);
    }

    public ConfToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioButton = addButton(R.id.btnAudio, R.string.zm_btn_toolbar_audio);
        plistButton = addButton(R.id.btnPList, R.string.zm_btn_toolbar_participants);
        qaButton = addButton(R.id.btnQA, R.string.zm_btn_toolbar_qa);
        addButton(R.id.btnShare, R.string.zm_btn_toolbar_share);
        addButton(R.id.btnMore, R.string.zm_btn_toolbar_more);
    }

    private Button addButton(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // A label too long for its share of the row is made smaller rather than broken mid-word ("MANA / GE").
        button.setMaxLines(1);
        // On a small phone the theme's side padding left the label too little of its share ("PARTICIPANT").
        int side = Math.round(4 * getResources().getDisplayMetrics().density);
        button.setPadding(side, button.getPaddingTop(), side, button.getPaddingBottom());
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(button, 6, 14, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
        // The five buttons share the row: one by its own width would leave More none on a phone.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setHostRole(boolean hostOrCoHost) {
        plistButton.setText(hostOrCoHost ? R.string.zm_btn_toolbar_manage : R.string.zm_btn_toolbar_participants);
    }

    /** Shows the count of answered questions on the Q&A button (none for 0). */
    public void setQANoteMsgButton(int count) {
        qaButton.setText(count > 0 ? getResources().getString(R.string.zm_btn_toolbar_qa_count, count)
                : getResources().getString(R.string.zm_btn_toolbar_qa));
    }
}
