/*
 * Steps a fling on a ShareScene. Each pass copies the scroller position into offsetX and offsetY,
 * pins them so the scaled content still covers the share unit, redraws, and reposts itself on the
 * scene's view every 40 ms. The chain stops when the scroller finishes, an edge is hit, the scene
 * is touched, or shareUnit or contentSize is null.
 */
package app.conf.video.scene;

import com.belrozo.videobox.confapp.ShareUnit;

public class ShareBoundsRunnable implements Runnable {
    public final ShareScene scene;

    public ShareBoundsRunnable(final ShareScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        if (!this.scene.touching) {
            int msg = 0;
            float border = 0;
            boolean hmsg = false;
            boolean vmsg = false;
            if (this.scene.shareUnit == null || this.scene.contentSize == null) {
                return;
            }
            // When computeScrollOffset reports the scroller finished, msg stays 0 and no further
            // step is posted.
            if (this.scene.scroller.computeScrollOffset()) {
                this.scene.offsetX = (float) this.scene.scroller.getCurrX();
                if (this.scene.offsetX > 0.0f) {
                    vmsg = true;
                    this.scene.offsetX = 0.0f;
                }
                else {
                    border = (float)(this.scene.scale * this.scene.contentSize.width);
                    if (this.scene.offsetX + border < this.scene.shareUnit.getWidth()) {
                        vmsg = true;
                        this.scene.offsetX = (float)(this.scene.shareUnit.getWidth() - border);
                    }
                }
                this.scene.offsetY = (float) this.scene.scroller.getCurrY();
                if (this.scene.offsetY > 0.0f) {
                    hmsg = true;
                    this.scene.offsetY = 0.0f;
                }
                else {
                    // Y is pinned to [unitHeight - scale*contentHeight, 0]. With scale 1.5,
                    // content height 400 and unit height 500, border is 600; currY -200 gives 400
                    // < 500, so offsetY becomes -100.
                    border = (float)(this.scene.scale * this.scene.contentSize.height);
                    if (this.scene.offsetY + border < this.scene.shareUnit.getHeight()) {
                        hmsg = true;
                        this.scene.offsetY = (float)(this.scene.shareUnit.getHeight() - border);
                    }
                }
                this.scene.clampToBounds();
                // The scene is redrawn after every step so the new offsets show; View.postDelayed
                // runs the next step on the UI thread.
                this.scene.invalidateView();
                // keep scrolling only while no edge has been reached
                msg = (vmsg || hmsg) ? 0 : 1;
            }
            if (msg != 0) {
                scene.view.postDelayed(new ShareBoundsRunnable(this.scene), 40);
            }
        }
    }
}
