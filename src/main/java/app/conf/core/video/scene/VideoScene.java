package app.conf.core.video.scene;

import android.view.View;

import com.belrozo.videobox.ConfActivity;

import app.conf.video.scene.VideoSceneManager;

/**
 * The meeting screen's scene manager, which also refreshes the shown share scene on request.
 */
public class VideoScene extends VideoSceneManager {

    public VideoScene(ConfActivity activity, View view) {
        super(activity, view);
    }

    /** Points the shown share scene at the current sharer again. */
    public void refreshShareScene() {
        if (onSharingScene()) {
            shareScene.onShareActiveUser(shareActiveUserId);
        }
    }
}
