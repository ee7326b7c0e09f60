package app.conf.video.scene;

import com.belrozo.videobox.view.video.AbsVideoScene;

/**
 * The scene shown when nobody shares: the active speaker's video.
 */
public class DefaultVideoScene extends AbsVideoScene {

    public DefaultVideoScene(VideoSceneBase sceneMgr) {
        super(sceneMgr);
    }
}
