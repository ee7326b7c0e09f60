/*
 * Drives the conference GL surface. It picks a frame rate from HardwareUtil readings, pushes
 * surface size changes to the video and share session managers and to the activity's current
 * scene, and throttles idle callbacks to visible scenes. The GL callbacks e and d pass their work
 * to the activity with runOnUiThread; h instead posts a ConfCleanupTask to activity.T0 before
 * calling glRun(i). The activity's O scene, its scenes list and the g1 share view are read here
 * but held by the activity.
 */
package app.core;

import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.share.ShareView;
import com.belrozo.videobox.view.video.AbsVideoScene;
import com.belrozo.videobox.view.video.VideoRenderer;

import app.conf.video.scene.VideoSceneBase;

import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.util.HardwareUtil;

public class ConfVideoRenderer extends VideoRenderer {

    public final ConfActivityNormal activity;

    public ConfVideoRenderer(ConfActivityNormal activity, View renderView) {
        super(renderView);
        this.activity = activity;
    }

    /**
     * Example: cpuArch 1 with clockSpeed 1200000 gives 15; cpuArch 1 with 1500000, or any cpuArch
     * of 2 or more, gives 25. The clock is read only when cpuArch is below 2.
     */
    public final float getFrameRate() {
        int cpuArch = HardwareUtil.a();
        if (cpuArch < 2) {
            long clockSpeed = HardwareUtil.b(0, 2);
            if (clockSpeed < 1400000) {
                return 15F;
            }
        }
        return 25F;
    }

    @Override
    public void f() {
        j(getFrameRate());
    }

    @Override
    public void h() {
        ConfActivityNormal activity = this.activity;
        activity.T0.post(new ConfCleanupTask(activity));
        glRun(i);
    }

    @Override
    public void e(final int width, final int height) {
        // While the inherited e flag is false the frame rate is set again on each size change;
        // once it is true the rate is left as is.
        if (!e) {
            j(getFrameRate());
        }
        // this may occur on other threads
        final ConfVideoRenderer self = this;
        activity.runOnUiThread(new Runnable() {

            public void run() {
                VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
                if (mgr != null) {
                    mgr.setGLViewSize(width, height);
                }
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                if (shareObj != null) {
                    shareObj.setGLViewSize(width, height);
                }

                if (!f) {
                    f = true;
                }

                // Each resize rebinds the scene to this renderer and clears rendererReleased, so a
                // scene released earlier is attached again here.
                VideoSceneBase scene = activity.O;
                if (scene != null) {
                    VideoRenderer renderer = self;
                    scene.renderer = renderer;
                    scene.rendererReleased = false;
                    VideoUnit unit = scene.videoUnit;
                    // The first resize that finds a video manager creates the scene's unit; later
                    // resizes only pass the new size to it. If getVideoObj returns null no unit is
                    // made, and the next resize tries again.
                    if (unit == null) {
                        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                        if (videoObj != null) {
                            // 1x1 unit created once per scene
                            scene.videoUnit = videoObj.createVideoUnit(true, new RendererUnitInfo(0, 0, 1, 1));
                        }
                    } else {
                        unit.onGLViewSizeChanged(width, height);
                    }
                    scene.onRendererSizeChanged(renderer, width, height);
                    // A child scene is skipped only when it is invisible, not cache-enabled, has
                    // no units and is not preloading; any one of those being true makes it receive
                    // the new renderer size.
                    for (AbsVideoScene videoScene : scene.scenes) {
                        if (!videoScene.isVisible() && !videoScene.isCachedEnabled() && !videoScene.hasUnits()
                                && !videoScene.isPreloadStatus()) {
                            continue;
                        }
                        videoScene.onGLRendererChanged(renderer, width, height);
                    }
                }

                if (activity.g1 != null && activity.isInMultiWindowMode()) {
                    ShareView shareView = activity.g1;
                    shareView.h.onAnnotateViewSizeChanged();
                }

            }
        });
    }

    /**
     * Run on the UI thread by d; calls onIdle only on child scenes that are visible, walking the
     * list by index.
     */
    public Runnable idleTask = new Runnable() {

        @Override
        public void run() {
            VideoSceneBase scene = activity.O;
            if (scene != null) {
                for (int i = 0; i < scene.scenes.size(); i++) {
                    AbsVideoScene videoScene = scene.scenes.get(i);
                    if (videoScene.isVisible()) {
                        videoScene.onIdle();
                    }
                }
            }
        }
    };

    /**
     * Wall-clock ms of the last idle post; starting at 0 lets the first qualifying frame post.
     */
    public long lastRenderTime = 0L;

    @Override
    public void d(GL10 g, VideoRenderer renderer) {
        // Only when l0() is true and U0 is false. Example: lastRenderTime 1000, a frame at 1400 is
        // skipped, a frame at 1600 posts and stores 1600. A clock that moved backwards (time below
        // lastRenderTime) also posts and resets the stamp, so idle calls resume instead of
        // stalling.
        if (activity.l0() && !activity.U0) {
            long time = System.currentTimeMillis();
            if (time < lastRenderTime || time - lastRenderTime > 500) {
                lastRenderTime = time;
                activity.runOnUiThread(idleTask);
            }
        }
    }

}
