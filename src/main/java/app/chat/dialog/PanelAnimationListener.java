/*
 * Swaps two views of a panel holder once an animation ends. The outgoing view is set GONE, which
 * frees its layout space, and the incoming view is made visible.
 */
package app.chat.dialog;

import android.view.View;
import android.view.animation.Animation;

public class PanelAnimationListener implements Animation.AnimationListener {
    public final AnimatedPanelHolder panelHost;
    public PanelAnimationListener(AnimatedPanelHolder panelHost) {
        this.panelHost = panelHost;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        panelHost.outgoingView.setVisibility(View.GONE);
        panelHost.incomingView.setVisibility(View.VISIBLE);
    }
}
