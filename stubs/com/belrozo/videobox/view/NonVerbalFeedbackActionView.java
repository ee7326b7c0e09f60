// Stands in for the meeting SDK's feedback picker view (com.belrozo.videobox.view.NonVerbalFeedbackActionView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrozo.videobox.confapp.CmmFeedbackMgr;

/**
 * A row of the feedback types 1 (raise hand) to 5 (slower). Tapping one hands it to the
 * listener's M(type); tapping the one in focus again hands the listener Z() (clear).
 */
public class NonVerbalFeedbackActionView extends LinearLayout implements View.OnClickListener {

    public interface a_2 {
        void M(int feedback);

        void Z();
    }

    private a_2 listener;
    private int focus;

    public NonVerbalFeedbackActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int feedback = 1; feedback <= 5; feedback++) {
            ImageView option = new ImageView(context);
            option.setTag(feedback);
            option.setImageResource(CmmFeedbackMgr.getIconIdByFeedback(feedback));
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
