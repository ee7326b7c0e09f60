/*
 * Touch listener that returns the result of the activity's x0 call, so that result decides whether
 * Android treats the touch as consumed.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.IMActivity;

public class IMTouchListener implements View.OnTouchListener {
    public final IMActivity activity;

    public IMTouchListener(IMActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        String str = IMActivity.p;
        return this.activity.x0();
    }
}
