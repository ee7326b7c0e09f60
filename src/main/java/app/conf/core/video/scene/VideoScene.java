package app.conf.core.video.scene;

import android.view.View;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.view.video.VideoRenderer;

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

    /** The video panel's new size (its first layout, a turn of the phone) is the shown share's size. */
    @Override
    public void onRendererSizeChanged(VideoRenderer renderer, int width, int height) {
        refreshShareScene();
    }
}
