/*
 * Robolectric tests that start a conference with the local user's video muted, open the meeting
 * activity and then drive the conference manager's mute and sharing calls. Each test checks what
 * the shown video view's render group and share view record, reading the group's entry in the
 * shared registry through view.renderView.groupIndex, so the view must be set up before any state
 * change.
 */
package app.conf.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.ui.activity.MyMeetingActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppContextHolder;
import app.core.r4.ShareGroupRegistry;
import us.zoom.sdk.MobileRTCVideoView;

/** The app's meeting screen's video view: its render group follows the meeting's video and share events while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoRenderGroupTest extends AppTestBase {

    private MyMeetingActivity meeting;
    private MobileRTCVideoView view;
    private CmmUser me;

    @Before
    public void showAVideoView() {
        // The conference is started before getMyself is read, and video begins muted so the tests
        // that need it unmute it themselves.
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        me = ConfMgr.getInstance().getMyself();
        ConfMgr.getInstance().setMyVideoMuted(true);
        // The holder is set before buildActivity so it is already in place while the activity is
        // created.
        AppContextHolder.instance = new AppContextHolder(app, null, null);
        meeting = Robolectric.buildActivity(MyMeetingActivity.class).setup().get();
        view = meeting.videoView;
        idleMain();
    }

    @Test
    public void myVideoFillsTheGroupUntilItStops() {
        ConfMgr.getInstance().setMyVideoMuted(false);
        // The group is looked up by the render view's groupIndex; after unmuting, its first video
        // user id is my node id and a video unit is set.
        ShareGroupRegistry.Group group = ShareGroupRegistry.getInstance().groups.get(view.renderView.groupIndex);
        assertEquals(me.getNodeId(), (long) group.videoUserIds.get(0));
        assertTrue(group.videoUnit != null);

        // Muting again empties the same group object's user list, so the group stays in place but
        // holds no user.
        ConfMgr.getInstance().setMyVideoMuted(true);
        assertTrue(group.videoUserIds.isEmpty());
    }

    @Test
    public void aShareIsReceivedWhileItLasts() {
        CmmUser host = ConfMgr.getInstance().addUser("Host", true);
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        // When the added host starts sharing, the view's group records that it receives the share
        // and the share view is not paused; stopping the share clears the flag.
        assertTrue(view.group.receivingShare);
        assertFalse(view.shareView.sharePaused);

        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        assertFalse(view.group.receivingShare);
    }

    @Test
    public void removingTheViewTearsItsGroupAndRendererDownOnce() {
        ConfMgr.getInstance().setMyVideoMuted(false);
        // The GL task counter is read first so the check below can require exactly one more task
        // from the teardown.
        int glTasks = SdkConfUIBridge.glRunTaskCount;
        VideoRenderGroup group = view.group;

        ((ViewGroup) view.getParent()).removeView(view);
        // Detaching the view and the explicit destroy call together must add only one GL task, so
        // the renderer is torn down once.
        group.destroy();

        assertNull(ShareGroupRegistry.getInstance().groups.get(view.renderView.groupIndex));
        assertTrue(view.renderView.destroyed && !view.renderView.rendererRunning);
        assertEquals(glTasks + 1, SdkConfUIBridge.glRunTaskCount);
        // Toggling my video after teardown must not bring back a registry entry for the old group
        // index.
        ConfMgr.getInstance().setMyVideoMuted(true);
        ConfMgr.getInstance().setMyVideoMuted(false);
        assertNull(ShareGroupRegistry.getInstance().groups.get(view.renderView.groupIndex));
    }

    @Test
    public void theViewsSurfacesFitTheirLayoutAndRefuseAnUnsetPixelFormat() {
        // Measuring and laying out at 400 by 200 gives an aspect ratio of 400 / 200 = 2 for both
        // renderers' cores, and the share view's getPixelFormat throws IllegalArgumentException
        // because no pixel format was set.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        assertEquals(2f, view.renderView.renderer.core.layoutAspectRatio, 0.001f);
        assertEquals(2f, view.shareView.renderer.core.layoutAspectRatio, 0.001f);
        assertThrows(IllegalArgumentException.class, () -> view.shareView.getPixelFormat());
    }
}
