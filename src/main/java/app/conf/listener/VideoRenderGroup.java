/*
 * Handles conference and user events for one video render group, identified by the group index
 * read from its render view at construction. User video start and stop events become tasks that
 * run at once when ready is true and otherwise wait in pendingTasks. Conference status 1 tears the
 * group down through destroy, while status 39 only releases the group's units in
 * ShareGroupRegistry and clears the stored bounds. destroy also drops the group from the registry,
 * stops this object receiving bridge events and shuts down the view's renderer once.
 */
package app.conf.listener;

import app.core.AppContextHolder;
import app.core.r4.ShareGroupRegistry;
import app.core.r4.ShareViewHost;

import android.os.Handler;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.belrozo.videobox.confapp.CmmShareStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.sdk.SDKShareView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import us.zoom.sdk.MobileRTCVideoView;

public class VideoRenderGroup extends SdkConfUIBridge.SimpleSDKConfUIListener implements ViewGroupHook {
    public static final String LOG_TAG = MobileRTCVideoView.class.getSimpleName();
    public MobileRTCVideoView.RenderView videoView;
    public ShareViewHost shareView;
    public int groupIndex = 0;
    public boolean ready = false;
    /**
     * View bounds keyed by user id, emptied when conference status 39 arrives.
     */
    public Map<Long, ViewRect> boundsByUserId = new HashMap<Long, ViewRect>();
    public RendererUnitInfo rendererUnitInfo;
    public Scroller scroller;
    public int scrollX = 0;
    public int scrollY = 0;
    public Handler handler = new Handler();
    public boolean released = false;
    public LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public double zoomScale = 0.0d;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    public float startX = 0.0f;
    public float startY = 0.0f;

    /**
     * Mirrors the last receiving state reported with user status 52; it stays unchanged when the
     * user or its share status cannot be found.
     */
    public boolean receivingShare = false;

    public boolean enabled = true;

    /**
     * Runs the task synchronously on the caller's thread when ready; otherwise appends it to
     * pendingTasks in arrival order.
     */
    public void runWhenReady(Runnable runnable) {
        if(this.ready) {
            runnable.run();
        } else {
            pendingTasks.add(runnable);
        }
    }

    /**
     * groupIndex is an int copied once from the view, so later changes to the view's index do not
     * reach this group.
     */
    public VideoRenderGroup(MobileRTCVideoView.RenderView videoView, ShareViewHost shareView) {
        scroller = new Scroller(AppContextHolder.get(), new DecelerateInterpolator(1));
        this.videoView = videoView;
        this.groupIndex = videoView.groupIndex;
        this.shareView = shareView;
    }

    @Override
    public boolean onConfStatusChanged2(int status, long result) {
        // Status 1 runs the full teardown; status 39 releases units but keeps the group registered
        // and this listener attached.
        if(status == 1) {
            destroy();
        } else if(status == 39) {
            ShareGroupRegistry rh = ShareGroupRegistry.getInstance();
            int groupIndex = this.groupIndex;
            // Units are released only if the registry still holds a group at this index; the
            // bounds are cleared either way.
            if (rh.groups.get(groupIndex) != null) {
                rh.releaseVideoUnits(groupIndex);
                rh.releaseShareUnits(groupIndex);
                rh.releaseActiveUnits(groupIndex);
                rh.releasePreviewUnits(groupIndex);
            }
            boundsByUserId.clear();
        }
        return true;
    }

    public final void refreshRendererUnit() {
        RendererUnitInfo r = rendererUnitInfo;
    }

    public void destroy() {
        ShareGroupRegistry registry = ShareGroupRegistry.getInstance();
        int groupIndex = this.groupIndex;
        if (registry.groups.get(groupIndex) != null) {
            registry.releaseVideoUnits(groupIndex);
            registry.releaseShareUnits(groupIndex);
            registry.releaseActiveUnits(groupIndex);
            registry.releasePreviewUnits(groupIndex);
            ShareGroupRegistry.Group group = registry.groups.get(groupIndex);
            // The video unit is destroyed and cleared only when a video session object is
            // available; the group is removed from the registry regardless.
            if (group != null && group.videoUnit != null) {
                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                if (videoObj != null) {
                    videoObj.destroyVideoUnit(group.videoUnit);
                    group.videoUnit = null;
                }
            }
        }
        registry.groups.remove(Integer.valueOf(groupIndex));
        SdkConfUIBridge.getInstance().removeListener(this);
        // The registry cleanup above still happens when there is no view.
        if (videoView == null) {
            return;
        }
        Log.i(LOG_TAG, "onDestroy: group index = " + this.groupIndex);
        MobileRTCVideoView.RenderView view = videoView;
        // Tear down the view's renderer only once.
        if (view.surfaceReady && !view.destroyed) {
            // Skipped when the surface never became ready; setting destroyed below makes a
            // repeated destroy call skip these steps.
            view.stopRenderer();
            view.releaseRenderer();
            view.destroyed = true;
            SdkConfUIBridge.incrementGLRunTaskCount();
        }
    }

    @Override
    public boolean onUserStatusChanged(int type, final long userId, int extra) {
        Runnable task = null;
        // Codes 4 and 10 both start video for userId in this group and 6 stops it. Only these
        // reach runWhenReady, so task is never null there.
        switch(type) {
           case 4:
                task = new Runnable() {
                    public void run() {
                        ShareGroupRegistry.getInstance().onVideoStarted(userId, VideoRenderGroup.this.groupIndex);
                    }
                };
                break;
            case 6:
                task = new Runnable() {
                    public void run() {
                        ShareGroupRegistry.getInstance().onVideoStopped(VideoRenderGroup.this.groupIndex);
                    }

                };
                break;
            case 10:
                task = new Runnable() {
                    public void run() {
                        ShareGroupRegistry.getInstance().onVideoStarted(userId, VideoRenderGroup.this.groupIndex);
                    }

                };
                break;
            case 52:
                // Code 52 is handled at once rather than queued, and the cast below requires
                // shareView to be an SDKShareView.
                CmmUser user = ConfMgr.getInstance().getUserById(userId);
                if(user == null) {
                    Log.i(LOG_TAG, "onShareUserReceivingStatus, cannot get user. userId=" + userId);
                } else {
                    CmmShareStatus shareStatus = user.getShareStatusObj();
                    if (shareStatus != null) {
                        ((SDKShareView)shareView).setSharePauseStatuChanged(false);
                        // Read after the pause flag has been reset above.
                        boolean isReceiving = shareStatus.getIsReceiving();
                        Log.i(LOG_TAG, "onShareUserReceivingStatus, userId=" + userId + ", isReceiving=" + isReceiving);
                        if (isReceiving) {
                            receivingShare = true;

                        } else {
                            receivingShare = false;

                        }
                    } else {
                        Log.i(LOG_TAG, "onShareUserReceivingStatus, cannot get share status.");
                    }
                }

                return true;
            default:
                return true;
        }
        runWhenReady(task);
        return true;
    }

    public final void reset() {
    }
}
