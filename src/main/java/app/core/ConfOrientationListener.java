/*
 * Orientation listener that reduces raw sensor angles to an orientation value through
 * ConfLocalHelper.getOrientation and calls the activity's q1 each time that value changes.
 */
package app.core;

import android.content.Context;
import android.view.OrientationEventListener;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.ConfLocalHelper;

public class ConfOrientationListener extends OrientationEventListener {
    /**
     * Starts at -1, so the first valid orientation always counts as a change.
     */
    public int lastOrientation = -1;
    public final ConfActivity activity;

    public ConfOrientationListener(ConfActivity roomActivity, Context context, int i) {
        super(context, i);
        this.activity = roomActivity;
    }

    @Override
    public void onOrientationChanged(int i) {
        int orientation = ConfLocalHelper.getOrientation(i);
        // A result of -1 is ignored and leaves lastOrientation unchanged, so repeated readings in
        // the same orientation trigger q1 only once.
        if (orientation != this.lastOrientation && orientation != -1) {
            this.lastOrientation = orientation;
            String str = ConfActivity.p;
            this.activity.q1();
        }
    }
}
