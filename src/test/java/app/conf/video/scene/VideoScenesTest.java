package app.conf.video.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.conf.listener.SdkConfig;
import app.core.AppContextHolder;

/** The meeting screen's video scenes: the speaker's video or the shared screen, zoomed and panned. */
@RunWith(RobolectricTestRunner.class)
public class VideoScenesTest extends AppTestBase {

    private ConfActivityNormal conf;
    private CmmUser host;

    @Before
    public void joinMeeting() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        AppContextHolder.instance = null;
        SdkConfig.getInstance().initialize(app, app.getString(R.string.meeting_sdk_key), app.getString(R.string.meeting_sdk_secret),
                app.getString(R.string.meeting_sdk_domain), (result, code) -> { });
        idle();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        host = ConfMgr.getInstance().addUser("Host", true);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveMeeting() {
        ConfMgr.getInstance().leaveConference();
    }

    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    @Test
    public void aShareShowsTheShareSceneAndItsEndBringsTheVideoBack() {
        VideoSceneManager scenes = conf.O;
        assertSame(scenes.defaultScene, scenes.getCurrentScene());
        assertTrue(scenes.defaultScene.isVisible() && scenes.defaultScene.isStarted());

        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(scenes.shareScene, scenes.getCurrentScene());
        assertEquals(host.getNodeId(), scenes.shareScene.shareUserId);
        assertFalse(scenes.defaultScene.isVisible() || scenes.defaultScene.isStarted());
        assertTrue(conf.W1(host.getNodeId()));

        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(scenes.defaultScene, scenes.getCurrentScene());
        assertFalse(scenes.shareScene.isStarted());
    }

    @Test
    public void aFlingOverTheZoomedShareStopsAtItsEdge() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        shadowOf(Looper.getMainLooper()).idle();
        ShareScene share = conf.O.shareScene;
        int width = share.shareUnit.getWidth();
        int height = share.shareUnit.getHeight();

        share.onDoubleTap(event(MotionEvent.ACTION_DOWN));
        conf.O.onFlingEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -100000, -100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(-width, share.offsetX, 0.01);
        assertEquals(-height, share.offsetY, 0.01);
    }

    @Test
    public void aFlingOfTheSingleSceneGoesOnUntilATouchAndNeedsContent() {
        VideoSceneController controller = new VideoSceneController();
        VideoScene scene = controller.videoScene;
        controller.onScrollEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -5000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, scene.offsetX, 0.01);

        scene.setContent(new ShareUnit(400, 300), new ContentSize(400, 300));
        controller.onTouchBegin(event(MotionEvent.ACTION_DOWN));
        controller.onScrollEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -2000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float moved = scene.offsetX;
        controller.onTouchMove(event(MotionEvent.ACTION_MOVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(moved < 0 && moved > -400);
        assertEquals(moved, scene.offsetX, 0.01);
    }

    @Test
    public void remoteControlTypingGoesToTheSharedScreenUntilItIsTooLong() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        shadowOf(Looper.getMainLooper()).idle();
        ShareScene share = conf.O.shareScene;

        conf.rcFloatView.d.setText("ab");
        conf.rcFloatView.d.append("\n");
        assertEquals("ab", share.shareSessionMgr.remoteControlText.toString());
        assertEquals(1, (int) share.shareSessionMgr.remoteControlKeys.get(0));

        conf.rcFloatView.d.setText(new String(new char[101]).replace('\0', 'x'));
        assertFalse(conf.rcFloatView.n);
        assertEquals("", conf.rcFloatView.d.getText().toString());

        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        shadowOf(Looper.getMainLooper()).idle();
        conf.rcFloatView.d.setText("c");
        assertFalse(share.shareSessionMgr.remoteControlText.toString().endsWith("c"));
    }
}
