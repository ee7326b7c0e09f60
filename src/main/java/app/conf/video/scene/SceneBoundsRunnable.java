/*
 * Advances a fling on a VideoScene one step at a time. Each step reads the scroller's current
 * position into the scene's offsets, pins them inside the range the scaled content may cover, and
 * reposts a new runnable after 40 ms until the scroller stops or an edge is reached. Nothing runs
 * while the scene is being touched or lacks shareUnit or contentSize.
 */
package app.conf.video.scene;

import com.belrozo.videobox.confapp.ShareUnit;

public class SceneBoundsRunnable implements Runnable {
    public final VideoScene scene;

    public SceneBoundsRunnable(final VideoScene scene) {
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
            // computeScrollOffset both advances the scroller and reports whether it is still
            // moving; once it returns false, msg stays 0 and the chain of posts ends.
            if (this.scene.scroller.computeScrollOffset()) {
                this.scene.offsetX = (float) this.scene.scroller.getCurrX();
                if (this.scene.offsetX > 0.0f) {
                    vmsg = true;
                    this.scene.offsetX = 0.0f;
                }
                else {
                    // X is kept within [unitWidth - scale*contentWidth, 0]. With scale 2, content
                    // width 500 and unit width 800, border is 1000; currX -300 gives 700 < 800, so
                    // offsetX becomes -200.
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
                    border = (float)(this.scene.scale * this.scene.contentSize.height);
                    if (this.scene.offsetY + border < this.scene.shareUnit.getHeight()) {
                        hmsg = true;
                        this.scene.offsetY = (float)(this.scene.shareUnit.getHeight() - border);
                    }
                }
                this.scene.clampToBounds();
                // keep scrolling only while no edge has been reached
                msg = (vmsg || hmsg) ? 0 : 1;
            }
            if (msg != 0) {
                scene.handler.postDelayed(new SceneBoundsRunnable(this.scene), 40);
            }
        }
    }
}
