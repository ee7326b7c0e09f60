// Stands in for the meeting SDK's video scene base (com.belrozo.videobox.view.video.AbsVideoScene), which no registry serves.
package com.belrozo.videobox.view.video;

import android.graphics.Rect;

import com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent;

import java.util.List;

import app.conf.video.scene.VideoSceneBase;

/**
 * One scene of the meeting's video area. It draws nothing: it keeps whether it is shown and
 * started, the users and renderer it was last told about, and hands them back.
 */
public class AbsVideoScene {

    public final VideoSceneBase sceneMgr;
    private boolean visible, started;
    /** The users last told: active video, share; the last host change. */
    public long activeVideoUserId, shareUserId, hostChangedUserId;
    /** The renderer last handed over, with its width. */
    public VideoRenderer renderer;
    public int rendererWidth;
    /** How many idle frames reached the scene. */
    public int idleCount;

    public AbsVideoScene(VideoSceneBase sceneMgr) {
        this.sceneMgr = sceneMgr;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        // Started again (admitted from the waiting room), the scene shows the meeting's active video and share of now, as the
        // engine's scenes read them at their start: not those last heard before it stopped.
        if (!started && sceneMgr != null) {
            started = true;
            if (activeVideoUserId != sceneMgr.activeVideoUserId) {
                onActiveVideoChanged(sceneMgr.activeVideoUserId);
            }
            if (shareUserId != sceneMgr.shareActiveUserId) {
                onShareActiveUser(sceneMgr.shareActiveUserId);
            }
        }
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Scenes keep no units or cache and preload nothing unless a subclass says so. */
    public boolean hasUnits() {
        return false;
    }

    public boolean isCachedEnabled() {
        return false;
    }

    public boolean isPreloadStatus() {
        return false;
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    public long getPreviewRenderInfo() {
        return 0;
    }

    public void getAccessibilityVisibleVirtualViews(List<Integer> list) {
    }

    public int getAccessbilityViewIndexAt(float x, float y) {
        return -1;
    }

    public String getAccessibilityDescriptionForIndex(int index) {
        return "";
    }

    public Rect getBoundsForAccessbilityViewIndex(int index) {
        return new Rect();
    }

    public void onActiveVideoChanged(long userId) {
        activeVideoUserId = userId;
    }

    public void onUserActiveVideoForDeck(long userId) {
    }

    public void onShareActiveUser(long userId) {
        shareUserId = userId;
    }

    public void onHostChanged(long userId, boolean isHost) {
        hostChangedUserId = userId;
    }

    public void beforeSwitchCamera() {
    }

    public void afterSwitchCamera() {
    }

    public void onGroupUserEvent(int event, List<ConfUserInfoEvent> events) {
    }

    public void onGroupUserVideoStatus(List<Long> userIds) {
    }

    public void onConfReady() {
    }

    public void onIdle() {
        idleCount++;
    }

    public void onGLRendererChanged(VideoRenderer renderer, int width, int height) {
        this.renderer = renderer;
        rendererWidth = width;
    }
}
