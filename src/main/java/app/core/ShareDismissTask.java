/*
 * Runnable that asks the activity's current video scene to refresh its share scene.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import app.conf.core.video.scene.VideoScene;

public class ShareDismissTask implements Runnable {
    public final ConfActivityNormal activity;

    public ShareDismissTask(ConfActivityNormal activityNormal) {
        this.activity = activityNormal;
    }

    @Override
    public void run() {
        // A null O passes the cast and is then skipped; a non-null scene must be a VideoScene, or
        // the cast throws.
        VideoScene videoScene = (VideoScene) this.activity.O;
        if (videoScene != null) {
            videoScene.refreshShareScene();
        }
    }
}
