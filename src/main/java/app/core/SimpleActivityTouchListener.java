/*
 * Touch listener that hands each touch to the fragment returned by the activity's v0 when that
 * fragment is a SimpleActivity.a_2, returning its d0 result as whether the touch was consumed.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

public class SimpleActivityTouchListener implements View.OnTouchListener {
    public final SimpleActivity activity;

    public SimpleActivityTouchListener(SimpleActivity simpleActivity) {
        this.activity = simpleActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Fragment fragment = this.activity.v0();
        if (fragment instanceof SimpleActivity.a_2) {
            return ((SimpleActivity.a_2) fragment).d0();
        }
        // Any other fragment, or none, leaves the touch unconsumed.
        return false;
    }
}
