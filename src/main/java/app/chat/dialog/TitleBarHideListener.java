/*
 * Hides the image viewer's title bar when its slide-out animation ends.
 */
package app.chat.dialog;

import android.view.View;
import android.view.animation.Animation;

/** The viewer's title bar is hidden once it has slid out. */
public class TitleBarHideListener implements Animation.AnimationListener {

    public final ImageViewerFragment fragment;

    public TitleBarHideListener(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        fragment.titlebar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
