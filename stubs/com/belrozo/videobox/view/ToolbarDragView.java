// Stands in for the meeting SDK's draggable share toolbar (com.belrozo.videobox.view.ToolbarDragView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alririx.lawyerapp.R;

/** The share toolbar's frame: hands its touches to a gesture listener, which drags it. */
public class ToolbarDragView extends FrameLayout {

    /** The drag gestures' listener. */
    public static class a_2 extends GestureDetector.SimpleOnGestureListener {
    }

    private GestureDetector detector;

    public ToolbarDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetectorListener(a_2 listener) {
        detector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return detector != null && detector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag ends as the finger lifts: the toolbar takes its resting look again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            findViewById(R.id.toolbar_bg).setBackgroundResource(R.drawable.zm_screenshare_toolbar_bg_normal);
        }
        return detector != null && detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
