package app.conf.video.scene;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import app.core.AppContextHolder;

/**
 * The one scene of a VideoSceneController: the shared content, zoomed and panned.
 */
public class VideoScene extends PannedScene {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VideoScene(VideoSceneController controller) {
        super(controller, AppContextHolder.get());
    }

    @Override
    public void postFlingFrame() {
        handler.post(new SceneBoundsRunnable(this));
    }

    /** A single tap is not handled by this scene. */
    public boolean onVideoViewSingleTapConfirmed(MotionEvent event) {
        return false;
    }
}
