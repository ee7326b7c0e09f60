/*
 * Measures and lays out the activity's decor view at a fixed 1080-pixel width and a given height,
 * 1920 by default, calling idle() before measuring and again after the layout pass so the caller's
 * assertions see the result.
 */
package app.home;

import android.app.Activity;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;

/** Lays a screen out at phone size, so lists bind their rows. */
public abstract class HomeTestBase extends AppTestBase {

    protected void layout(Activity activity) throws Exception {
        layout(activity, 1920);
    }

    protected void layout(Activity activity, int height) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
        idle();
    }
}
