/*
 * Holds the scenes of a meeting video view along with the renderer, view and activity they draw
 * into, and fans conference events out to those scenes. Most notify and dispatch methods forward
 * only to scenes that are both visible and started, while the group user and video status events
 * also reach started scenes that have preload enabled. Subclasses supply touch, gesture and layout
 * handling and pick the current scene. The inner touch helper asks that current scene for
 * accessibility nodes. The count helpers read the conference manager to decide whether a gallery
 * of several videos can be shown.
 */
package app.conf.video.scene;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmVideoStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.view.video.AbsVideoScene;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.AccessibilityUtil;

public abstract class VideoSceneBase {
    /**
     * Every dispatch below walks this list in order, so a scene receives events only after it has
     * been added here.
     */
    public List<AbsVideoScene> scenes = new ArrayList();
    public VideoRenderer renderer;
    public VideoUnit videoUnit;
    public boolean rendererReleased;
    public SceneTouchHelper touchHelper;
    public long activeVideoUserId = 0;
    public ConfActivity activity;
    public boolean accessibilityEnabled = false;
    public boolean galleryActive = true;
    public long lockedUserId = 0;

    public void onLayoutChanged() {
    }

    public void onScenePageSelected(int i) {
    }

    /**
     * Ignores repeats of the same id, so scenes are told only when the active video user really
     * changes.
     */
    public void onVideoUserChanged(long userId) {
        if (this.activeVideoUserId == userId) {
            return;
        }
        this.activeVideoUserId = userId;
        dispatchActiveVideoChanged(userId);
    }

    public abstract void onTouchBegin(MotionEvent motionEvent);

    public abstract void onTouchMove(MotionEvent motionEvent);

    public View view;
    public long deckActiveUserId = 0;
    public long shareActiveUserId = 0;
    public boolean videoSharingInProgress = false;

    public abstract boolean onDownEvent(MotionEvent motionEvent);

    public boolean onSharingScene() {
        return false;
    }

    public abstract boolean onSwipeEnabledChanged(boolean enabled);

    public abstract boolean onUpEvent(MotionEvent motionEvent);

    public abstract AbsVideoScene getCurrentScene();

    public boolean hasScenes() {
        return !this.scenes.isEmpty();
    }

    public boolean isPagedMode() {
        return false;
    }

    public abstract void setLayoutMode(boolean enabled);

    public abstract void onUserChanged(long userId);

    /**
     * Only scenes that are visible and started are stopped; a started scene that is not visible
     * keeps running.
     */
    public void stopScenes() {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.stop();
            }
        }
    }

    public boolean tryUpdateMmrScene() {
        return false;
    }

    /**
     * Returns 0 when there is no current scene; otherwise it is whatever the current scene
     * reports.
     */
    public long getPreviewRenderId() {
        AbsVideoScene currentScene = getCurrentScene();
        if (currentScene != null) {
            return currentScene.getPreviewRenderInfo();
        }
        return 0L;
    }

    /**
     * When the gallery cannot be shown, the scene manager falls back to the default scene.
     */
    public boolean handleGalleryUnavailable() {
        // Applies only when this object is a VideoSceneManager; any other subclass gets false and
        // nothing happens. A true result means the gallery was unavailable, whether or not a
        // switch was needed.
        if (this instanceof VideoSceneManager && !canShowVideoGallery()) {
            VideoSceneManager manager = (VideoSceneManager) this;
            AbsVideoScene activeScene = manager.activeScene;
            if (activeScene == null || !(activeScene instanceof DefaultVideoScene)) {
                manager.switchToDefaultScene();
            }
            return true;
        }
        return false;
    }

    /**
     * Feeds the touch-exploration framework from whichever scene getCurrentScene returns at call
     * time, so its virtual view ids are that scene's own indexes.
     */
    public class SceneTouchHelper extends ExploreByTouchHelper {
        public SceneTouchHelper(View view) {
            super(view);
        }

        @Override
        public void getVisibleVirtualViews(List<Integer> list) {
            if (VideoSceneBase.this.getCurrentScene() != null) {
                VideoSceneBase.this.getCurrentScene().getAccessibilityVisibleVirtualViews(list);
            }
        }

        @Override
        public int getVirtualViewAt(float x, float y) {
            int i;
            AbsVideoScene currentScene = VideoSceneBase.this.getCurrentScene();
            if (currentScene != null) {
                i = currentScene.getAccessbilityViewIndexAt(x, y);
            } else {
                i = -1;
            }
            // Negative indexes, and the no-scene case, map to Integer.MIN_VALUE, the value
            // ExploreByTouchHelper treats as no virtual view.
            return i >= 0 ? i : Integer.MIN_VALUE;
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle bundle) {
            // No actions are handled for virtual views, so every request reports false.
            return false;
        }

        @Override
        public void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
            Rect rect;
            AbsVideoScene currentScene = VideoSceneBase.this.getCurrentScene();
            String str = "";
            if (currentScene != null) {
                accessibilityNodeInfoCompat.setContentDescription(currentScene.getAccessibilityDescriptionForIndex(i));
            } else {
                accessibilityNodeInfoCompat.setContentDescription(str);
            }
            // The current scene is fetched a second time here rather than reusing the one above.
            AbsVideoScene currentScene2 = VideoSceneBase.this.getCurrentScene();
            if (currentScene2 != null) {
                rect = currentScene2.getBoundsForAccessbilityViewIndex(i);
            } else {
                rect = new Rect();
            }
            // Virtual views need non-empty bounds
            if (rect.isEmpty()) {
                // An empty rect becomes the 1 by 1 square from (1,1) to (2,2); for example, with
                // no current scene the fresh Rect is all zeros and is replaced this way.
                rect.left = 1;
                rect.right = 2;
                rect.top = 1;
                rect.bottom = 2;
            }
            accessibilityNodeInfoCompat.setBoundsInParent(rect);
        }

        @Override
        public void onPopulateEventForVirtualView(int i, AccessibilityEvent accessibilityEvent) {
            String str;
            AbsVideoScene currentScene = VideoSceneBase.this.getCurrentScene();
            if (currentScene != null) {
                str = currentScene.getAccessibilityDescriptionForIndex(i);
            } else {
                str = "";
            }
            accessibilityEvent.setContentDescription(str);
        }
    }

    /**
     * Stores the id first, then tells visible started scenes about the new deck user.
     */
    public void setDeckActiveUser(long userId) {
        this.deckActiveUserId = userId;
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.onUserActiveVideoForDeck(userId);
            }
        }
        // By now deckActiveUserId equals userId, so this reads as: when no one is sending video
        // and the active user differs, the active video follows the deck user. Unlike
        // onVideoUserChanged, scenes get both the deck call and this active-video call.
        if (ConfMgr.getInstance().noOneIsSendingVideo() && this.activeVideoUserId != this.deckActiveUserId) {
            this.activeVideoUserId = userId;
            dispatchActiveVideoChanged(userId);
        }
    }

    /**
     * Order matters: the id is stored and the sharing flag refreshed before the subclass hook and
     * the scenes run, so both can read the updated fields.
     */
    public void setShareActiveUser(long userId) {
        this.shareActiveUserId = userId;
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj != null) {
            // If there is no share object the flag keeps its previous value instead of being
            // reset.
            this.videoSharingInProgress = shareObj.isVideoSharingInProgress();
        }
        onShareActiveUserChanged(userId);
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.onShareActiveUser(userId);
            }
        }
    }

    public void onShareActiveUserChanged(long userId) {
    }

    public boolean isSingleSceneMode() {
        return false;
    }

    public abstract void onFlingEvent(MotionEvent from, MotionEvent to, float velocityX, float velocityY);

    public abstract void onScrollEvent(MotionEvent from, MotionEvent to, float distanceX, float distanceY);

    public abstract boolean isRecordingScene();

    public void notifyBeforeSwitchCamera() {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.beforeSwitchCamera();
            }
        }
    }

    public void notifyAfterSwitchCamera() {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.afterSwitchCamera();
            }
        }
    }

    public void onRendererSizeChanged(VideoRenderer videoRenderer, int width, int height) {
    }

    /**
     * With hide-no-video-users on, this is just the visible video count. Otherwise it counts
     * clients not on hold and drops one for the local user when the own-video-in-gallery option is
     * off. For example, 5 users with the option off give 4, but a lone user stays at 1 because of
     * the <= 1 check.
     */
    public int getGalleryUserCount() {
        if (ConfLocalHelper.isHideNoVideoUsers()) {
            return getVisibleVideoUserCount();
        }
        int galleryUserCount = ConfMgr.getInstance().getClientWithoutOnHoldUserCount(false);
        if (ConfMgr.getInstance().getConfDataHelper().ismIsShowMyVideoInGalleryView() || galleryUserCount <= 1) {
            return galleryUserCount;
        }
        return galleryUserCount - 1;
    }

    public final int getVisibleVideoUserCount() {
        ConfMgr instance = ConfMgr.getInstance();
        int videoUserCount = instance.getVideoUserCount();
        CmmUser myself = instance.getMyself();
        // One is subtracted only when the own-video option is off, the local user exists and is
        // sending, and the count is above 1. For example, 3 video users with the local user
        // sending and the option off give 2.
        if (instance.getConfDataHelper().ismIsShowMyVideoInGalleryView() || myself == null || !isUserSending(myself) || videoUserCount <= 1) {
            return videoUserCount;
        }
        return videoUserCount - 1;
    }

    public boolean isUserSending(CmmUser cmmUser) {
        CmmVideoStatus videoStatusObj;
        // MMR users, pure call-in users, users in silent mode and users without a video status
        // object all count as not sending.
        if (cmmUser == null || cmmUser.isMMRUser() || cmmUser.isPureCallInUser() || cmmUser.inSilentMode() || (videoStatusObj = cmmUser.getVideoStatusObj()) == null || !videoStatusObj.getIsSending()) {
            return false;
        }
        return true;
    }

    /**
     * The count used here already excludes the local user when the own-video option is off, which
     * is why the thresholds below differ by that option.
     */
    public boolean hasMultipleVideoUsers() {
        boolean isHideNoVideoUsers = ConfLocalHelper.isHideNoVideoUsers();
        boolean result = true;
        int i;
        boolean sendingResult = false;
        boolean ismIsShowMyVideoInGalleryView = ConfMgr.getInstance().getConfDataHelper().ismIsShowMyVideoInGalleryView();
        if (isHideNoVideoUsers) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            int visibleVideoUserCount = getVisibleVideoUserCount();
            // If the local user is absent or not sending, at least two visible video users are
            // needed.
            if (myself == null || !isUserSending(myself)) {
                if (visibleVideoUserCount < 2) {
                    result = false;
                }
                return result;
            } else if (ismIsShowMyVideoInGalleryView && visibleVideoUserCount >= 2) {
                sendingResult = true;
            } else if (!ismIsShowMyVideoInGalleryView && visibleVideoUserCount >= 1) {
                sendingResult = true;
            }
            return sendingResult;
        }
        int visibleVideoUserCount2 = getVisibleVideoUserCount();
        // Without hide-no-video-users the threshold is 2 with the own-video option on and 1 with
        // it off.
        if (ismIsShowMyVideoInGalleryView) {
            i = 2;
        } else {
            i = 1;
        }
        if (visibleVideoUserCount2 >= i) {
            return true;
        }
        return false;
    }

    public boolean canShowVideoGallery() {
        boolean result = false;
        // A view-only client on MMR needs just one visible video user; every other client needs a
        // gallery count of at least 2.
        if (ConfMgr.getInstance().isViewOnlyClientOnMMR()) {
            if (getVisibleVideoUserCount() > 0) {
                result = true;
            }
            return result;
        }
        if (getGalleryUserCount() >= 2) {
            result = true;
        }
        return result;
    }

    public void sendAccessibilityUpdate() {
        // Nothing is sent unless both the view and the activity are set; any exception thrown
        // while sending is swallowed.
        if (this.view != null && this.activity != null && AccessibilityUtil.e(this.activity)) {
            try {
                this.view.sendAccessibilityEvent(8);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Calls onActiveVideoChanged without checking whether the id changed; onVideoUserChanged and
     * setDeckActiveUser do that check before calling it.
     */
    public void dispatchActiveVideoChanged(long userId) {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.onActiveVideoChanged(userId);
            }
        }
    }

    /**
     * Skipped silently until both view and activity are set.
     */
    public void setDescription(String str) {
        if (this.view != null && this.activity != null) {
            this.view.setContentDescription(str);
        }
    }

    /**
     * Keeps the local field and the ConfUI copy of the locked user in step; setting the field
     * directly would leave ConfUI unaware.
     */
    public void setLockedUserId2(long userId) {
        this.lockedUserId = userId;
        ConfUI.getInstance().setLockedUserId(this.lockedUserId);
    }

    /**
     * Unlike the other dispatches, started scenes with preload enabled receive this even when not
     * visible, so their state is ready once shown.
     */
    public void dispatchGroupUserEvent(int i, List<ConfUserInfoEvent> list) {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if ((absVideoScene.isVisible() || absVideoScene.isPreloadEnabled()) && absVideoScene.isStarted()) {
                absVideoScene.onGroupUserEvent(i, list);
            }
        }
    }

    public void dispatchGroupVideoStatus(List<Long> list) {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if ((absVideoScene.isVisible() || absVideoScene.isPreloadEnabled()) && absVideoScene.isStarted()) {
                absVideoScene.onGroupUserVideoStatus(list);
            }
        }
    }

    /**
     * Does nothing until the touch helper has been created; the index passed in is a virtual view
     * id from the current scene.
     */
    public void invalidateAccessibilityView(int i) {
        if (AccessibilityUtil.e(this.activity) && this.touchHelper != null) {
            this.touchHelper.invalidateVirtualView(i);
        }
    }

    /**
     * Scenes that are not visible or not started at this point do not receive the ready notice.
     */
    public void dispatchConfReady() {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.onConfReady();
            }
        }
    }

    /**
     * Forwards the user id and the host flag unchanged to visible, started scenes.
     */
    public void dispatchHostChanged(long userId, boolean isHost) {
        for (AbsVideoScene absVideoScene : this.scenes) {
            if (absVideoScene.isVisible() && absVideoScene.isStarted()) {
                absVideoScene.onHostChanged(userId, isHost);
            }
        }
    }
}
