/*
 * Hides two image views once an animation ends by setting both to GONE, so they stop taking layout
 * space; the start and repeat callbacks do nothing.
 */
package app.conf.video.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.zoom.qa.questions.QuestionAdapter;

public class HideViewsAnimationListener implements Animation.AnimationListener {
    public final ImageView neView;
    public final ImageView peView;

    public HideViewsAnimationListener(final QuestionAdapter adapter, final ImageView peView, final ImageView neView) {
        this.peView = peView;
        this.neView = neView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Both views are hidden together, and only when the animation finishes.
        this.peView.setVisibility(View.GONE);
        this.neView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
