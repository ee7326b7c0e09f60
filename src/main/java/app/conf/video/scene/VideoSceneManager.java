package app.conf.video.scene;

import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.util.ConfShareLocalHelper;
import com.belrozo.videobox.view.video.AbsVideoScene;

import com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent;

import java.util.List;

import app.conf.more.ConfPanelController;

/**
 * The scenes of the meeting screen's video view: the active speaker's video, or the shared screen
 * while a participant shares. One of them is shown and started at a time.
 */
public class VideoSceneManager extends VideoSceneBase implements ConfPanelController.PanelListener {
    public AbsVideoScene activeScene;
    public final DefaultVideoScene defaultScene;
    public final ShareScene shareScene;

    public VideoSceneManager(ConfActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        defaultScene = new DefaultVideoScene(this);
        shareScene = new ShareScene(this, view);
        scenes.add(defaultScene);
        scenes.add(shareScene);
        switchToDefaultScene();
    }

    public void switchToDefaultScene() {
        switchTo(defaultScene);
    }

    public void switchToShareScene() {
        switchTo(shareScene);
    }

    private void switchTo(AbsVideoScene scene) {
        if (activeScene == scene) {
            return;
        }
        if (activeScene != null) {
            activeScene.stop();
            activeScene.setVisible(false);
        }
        activeScene = scene;
        scene.setVisible(true);
        scene.start();
        // A hidden scene heard no change of the active video: it is told who that is now.
        scene.onActiveVideoChanged(activeVideoUserId);
    }

    /** A sharer shows the share scene; no sharer brings the video back. */
    @Override
    public void onShareActiveUserChanged(long userId) {
        if (userId > 0) {
            switchToShareScene();
        } else {
            switchToDefaultScene();
        }
    }

    /** Re-reads who shares and shows that scene; this device's own share is not shown back to it. */
    @Override
    public void refresh() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        long sharer = shareObj == null || !ConfShareLocalHelper.isOtherScreenSharing() ? 0 : shareObj.getActiveUserID();
        if (sharer != shareActiveUserId) {
            setShareActiveUser(sharer);
        }
    }

    /** Hiding this device's own video matters only while the gallery can be shown; once hidden, it is offered back. */
    @Override
    public boolean supportsShowMyVideo() {
        return canShowVideoGallery() || !ConfMgr.getInstance().getConfDataHelper().ismIsShowMyVideoInGalleryView();
    }

    @Override
    public void updateMyVideo(boolean hide, List<ConfUserInfoEvent> events) {
        dispatchGroupUserEvent(0, events);
    }

    /** A participant's state changed: a share may have started or ended. */
    @Override
    public void onUserChanged(long userId) {
        refresh();
    }

    @Override
    public boolean onSharingScene() {
        return activeScene == shareScene;
    }

    @Override
    public AbsVideoScene getCurrentScene() {
        return activeScene;
    }

    // Touches pan and zoom the shared screen; the speaker's video takes none.
    @Override
    public void onTouchBegin(MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(MotionEvent motionEvent) {
        shareScene.touching = true;
    }

    @Override
    public boolean onDownEvent(MotionEvent motionEvent) {
        return onSharingScene() && shareScene.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onUpEvent(MotionEvent motionEvent) {
        return onSharingScene() && shareScene.onTouchEvent(motionEvent);
    }

    @Override
    public void onFlingEvent(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        if (onSharingScene()) {
            shareScene.onFling(from, to, velocityX, velocityY);
        }
    }

    @Override
    public void onScrollEvent(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        if (onSharingScene()) {
            shareScene.onScroll(from, to, distanceX, distanceY);
        }
    }

    @Override
    public boolean onSwipeEnabledChanged(boolean enabled) {
        return false;
    }

    @Override
    public void setLayoutMode(boolean enabled) {
    }

    @Override
    public boolean isRecordingScene() {
        return false;
    }
}
