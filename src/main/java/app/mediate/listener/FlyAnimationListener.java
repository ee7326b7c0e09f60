/*
 * Shows the flying icon while its animation runs, then hides it and detaches it from the overlay
 * it was added to, so finished icons don't pile up in the overlay.
 */
package app.mediate.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

public class FlyAnimationListener implements Animation.AnimationListener {

    public final ImageView view;

    public FlyAnimationListener(OrderFilesActivity activity, ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // Removal is posted rather than done here, so the parent is not changed while it is still
        // drawing the frame that ended the animation.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
