// Stands in for the meeting SDK's feedback picker view (com.belrozo.videobox.view.NonVerbalFeedbackActionView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;

/**
 * A row of the feedback types 1 (raise hand) to 5 (slower), each its icon over its word (the plain icons alone do not
 * say which is which). Tapping one hands it to the listener's M(type); tapping the one in focus again hands the
 * listener Z() (clear).
 */
public class NonVerbalFeedbackActionView extends LinearLayout implements View.OnClickListener {

    public interface a_2 {
        void M(int feedback);

        void Z();
    }

    private static final int[] WORDS = {R.string.zm_btn_raise_hand, R.string.zm_btn_yes, R.string.zm_btn_no,
            R.string.zm_btn_go_faster, R.string.zm_btn_go_slower};
    private a_2 listener;
    private int focus;

    public NonVerbalFeedbackActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int feedback = 1; feedback <= 5; feedback++) {
            TextView option = new TextView(context);
            option.setTag(feedback);
            option.setGravity(android.view.Gravity.CENTER);
            option.setText(WORDS[feedback - 1]);
            option.setCompoundDrawablesWithIntrinsicBounds(0, CmmFeedbackMgr.getIconIdByFeedback(feedback), 0, 0);
            option.setOnClickListener(this);
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setLinstener(a_2 listener) {
        this.listener = listener;
    }

    /** Marks the option of this feedback type as chosen (0: none). */
    public void setFeedbackFocus(int feedback) {
        focus = feedback;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected((Integer) getChildAt(i).getTag() == feedback);
            getChildAt(i).setAlpha(feedback == 0 || (Integer) getChildAt(i).getTag() == feedback ? 1f : 0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int feedback = (Integer) v.getTag();
        if (feedback == focus) {
            listener.Z();
        } else {
            listener.M(feedback);
        }
    }
}
