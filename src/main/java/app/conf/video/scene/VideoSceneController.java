/*
 * Drives a single VideoScene: the constructor creates it visible and registers it in the inherited
 * scenes list, and gesture callbacks are forwarded to it. hasScenes reports true only while
 * shareActiveUserId is positive. Several lifecycle hooks are left empty.
 */
package app.conf.video.scene;

import android.view.MotionEvent;

import com.belrozo.videobox.view.video.AbsVideoScene;

public class VideoSceneController extends VideoSceneBase {
    public VideoScene videoScene;

    public VideoSceneController() {
        this.videoScene = new VideoScene(this);
        this.videoScene.setVisible(true);
        this.scenes.add(this.videoScene);
    }

    @Override
    public void onVideoUserChanged(final long j) {
    }

    @Override
    public void setLayoutMode(final boolean b) {
    }

    @Override
    public void onUserChanged(final long userId) {
    }

    @Override
    public boolean isRecordingScene() {
        return false;
    }

    @Override
    public AbsVideoScene getCurrentScene() {
        return this.videoScene;
    }

    @Override
    public boolean hasScenes() {
        return this.shareActiveUserId > 0L;
    }

    @Override
    public void onTouchBegin(final MotionEvent motionEvent) {
        this.videoScene.onDoubleTap(motionEvent);
    }

    @Override
    public void onTouchMove(final MotionEvent motionEvent) {
        // Setting touching makes the next pending SceneBoundsRunnable step on this scene return
        // without moving or reposting, which halts its fling.
        this.videoScene.touching = true;
    }

    @Override
    public void onFlingEvent(final MotionEvent from, final MotionEvent to, final float velocityX, final float velocityY) {
        this.videoScene.onFling(from, to, velocityX, velocityY);
    }

    @Override
    public void onScrollEvent(final MotionEvent from, final MotionEvent to, final float distanceX, final float distanceY) {
        // Scroll distances are passed where onFling takes velocities, so scroll and fling gestures
        // share one handler.
        this.videoScene.onFling(from, to, distanceX, distanceY);
    }

    @Override
    public boolean onDownEvent(final MotionEvent motionEvent) {
        return this.videoScene.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onUpEvent(final MotionEvent motionEvent) {
        return this.videoScene.onVideoViewSingleTapConfirmed(motionEvent);
    }

    @Override
    public boolean onSwipeEnabledChanged(final boolean b) {
        final boolean b2;
        // Returns true only when the stored flag actually changes, so repeated calls with the same
        // value report false.
        if (this.accessibilityEnabled != b) {
            this.accessibilityEnabled = b;
            b2 = true;
        } else {
            b2 = false;
        }
        return b2;
    }
}
