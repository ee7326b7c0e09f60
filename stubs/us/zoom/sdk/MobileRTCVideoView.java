// Stands in for the meeting SDK's video view for an app's own meeting UI (us.zoom.sdk.MobileRTCVideoView), which no registry serves.
package us.zoom.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.sdk.SDKShareView;

import app.conf.listener.VideoRenderGroup;
import us.zoom.internal.videoio.ZoomSurfaceViewRender;

/**
 * A video view an app puts in its own meeting screen: a render view and a share view, tied by a
 * render group to the meeting's events while the view is attached. It draws nothing.
 */
public class MobileRTCVideoView extends FrameLayout {

    private static int nextGroupIndex = 1;

    /** The raw-frame surface the group's video is rendered in; this stand-in hands it no frames. */
    public static class RenderView extends ZoomSurfaceViewRender {
        public final int groupIndex;
        public boolean surfaceReady, destroyed, rendererRunning;

        public RenderView(Context context, int groupIndex) {
            super(context, null);
            this.groupIndex = groupIndex;
        }

        public void stopRenderer() {
            rendererRunning = false;
        }

        public void releaseRenderer() {
            surfaceReady = false;
        }
    }

    public final RenderView renderView;
    public final SDKShareView shareView;
    public VideoRenderGroup group;

    public MobileRTCVideoView(Context context) {
        super(context);
        renderView = new RenderView(context, nextGroupIndex++);
        shareView = new SDKShareView(context);
        addView(renderView);
        addView(shareView);
    }

    /** The group starts with the view; what it was told before its surface was ready runs then. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        group = new VideoRenderGroup(renderView, shareView);
        SdkConfUIBridge.getInstance().addListener(group);
        renderView.surfaceReady = true;
        renderView.rendererRunning = true;
        group.ready = true;
        while (!group.pendingTasks.isEmpty()) {
            group.pendingTasks.poll().run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        group.destroy();
        super.onDetachedFromWindow();
    }
}
