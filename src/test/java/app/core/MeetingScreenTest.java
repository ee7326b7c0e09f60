package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.share.ScreenShareService;
import com.belrozo.videobox.share.ShareImageView;
import com.belrozo.videobox.util.ConfLocalHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.conf.listener.SdkConfig;
import app.conf.meeting.share.ShareSessionController;
import app.conf.video.scene.VideoSceneManager;

/** The meeting screen's renderer, screen share and the engine events it turns into actions. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest extends AppTestBase {

    private ActivityController<ConfActivityNormal> controller;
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
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveMeeting() {
        ConfMgr.getInstance().leaveConference();
    }

    private void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tipShown(String tag) {
        idleMain();
        return conf.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void theLaidOutVideoPanelHandsItsRendererAndSizeToTheScenes() {
        VideoSceneManager scenes = conf.O;
        int width = conf.Q0.getWidth();
        assertTrue(width > 0);
        assertSame(conf.videoRenderer, scenes.renderer);
        assertEquals(width, ConfMgr.getInstance().getVideoObj().glViewWidth);
        assertEquals(1, scenes.videoUnit.unitInfo.width);
        assertEquals(width, scenes.defaultScene.rendererWidth);
        assertTrue(conf.videoRenderer.frameRate == 15f || conf.videoRenderer.frameRate == 25f);

        VideoUnit unit = scenes.videoUnit;
        conf.videoRenderer.onSurfaceChanged(200, 100);
        idleMain();
        assertSame(unit, scenes.videoUnit);
        assertEquals(200, unit.glViewWidth);
        assertEquals(100, ConfMgr.getInstance().getShareObj().glViewHeight);
    }

    @Test
    public void framesRunTheShownScenesIdleWorkAtMostTwiceASecond() {
        conf.videoRenderer.onDrawFrame();
        conf.videoRenderer.onDrawFrame();
        idleMain();
        assertEquals(1, conf.O.defaultScene.idleCount);
        assertEquals(0, conf.O.shareScene.idleCount);
    }

    @Test
    public void closingTheScreenReleasesTheRendererAndCleansUpTheMeeting() {
        conf.videoRenderer.release();
        idleMain();
        assertTrue(conf.videoRenderer.released);
        assertNotNull(ConfMgr.getInstance().getConfContext());

        controller.pause().stop().destroy();
        idleMain();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertFalse(AppContextHolder.instance.started);
    }

    @Test
    public void aJoinedHostAloneSeesTheToolbarHideAndAnInstantMeetingAsksToInvite() {
        ConfMgr.getInstance().startConference(998877665L, "Mediator", true);
        idleMain();
        assertTrue(conf.isToolbarShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(conf.isToolbarShowing());

        ConfMgr.getInstance().getConfContext().instantMeeting = true;
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        assertTrue(tipShown("TIP_WAITING_TO_INVITE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(conf.isToolbarShowing());

        ConfMgr.getInstance().getConfContext().oneOnOneBuddyName = "Applicant";
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        assertTrue(tipShown("TIP_WAITING_TO_JOIN"));
    }

    @Test
    public void cameraControlRefreshesItsButtonsAndSetsTheDeckUserUnlessAShareIsShown() {
        conf.getmFeccComponent().onFeccUserApproved(host.getNodeId());
        idleMain();
        assertEquals(1, conf.b1.feccUiRefreshes);
        assertEquals(host.getNodeId(), conf.O.deckActiveUserId);

        CmmUser other = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        conf.O.shareScene.onDoubleTap(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        conf.getmFeccComponent().onFeccUserApproved(other.getNodeId());
        idleMain();
        assertEquals(2.0, conf.O.shareScene.scale, 0.001);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1.0, conf.O.shareScene.scale, 0.001);
        assertEquals(host.getNodeId(), conf.O.deckActiveUserId);
    }

    @Test
    public void videoAndParticipantChangesReachTheScenes() {
        ConfMgr.getInstance().setMyVideoMuted(true);
        idleMain();
        assertEquals(ConfMgr.getInstance().getMyself().getNodeId(), conf.O.activeVideoUserId);

        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().removeUser(host.getNodeId());
        idleMain();
        assertEquals(applicant.getNodeId(), conf.O.deckActiveUserId);
    }

    @Test
    public void anotherParticipantsRaisedHandShowsATipButMineDoesNot() {
        ConfMgr.getInstance().handleUserCmd(35, ConfMgr.getInstance().getMyself().getNodeId());
        assertFalse(tipShown("userAction35"));

        ConfMgr.getInstance().handleUserCmd(35, host.getNodeId());
        assertTrue(tipShown("userAction35"));
    }

    @Test
    public void callOutStatusAndCallErrorsAreHandedToTheMeetingHelper() {
        PTUI.getInstance().dispatchCallOutStatusChanged(3);
        assertEquals(3, ConfLocalHelper.lastCallOutStatus);

        ConfLocalHelper.lastCallError = 0;
        PTUI.getInstance().dispatchPTAppCustomEvent(2, 41);
        assertEquals(0, ConfLocalHelper.lastCallError);
        PTUI.getInstance().dispatchPTAppCustomEvent(1, 42);
        assertEquals(42, ConfLocalHelper.lastCallError);
    }

    @Test
    public void theWifiSignalIsReadEveryTenSecondsWhileTheScreenIsInFront() {
        int before = ConfUI.getInstance().wifiSignalNotifications;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(before + 2, ConfUI.getInstance().wifiSignalNotifications);

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(before + 2, ConfUI.getInstance().wifiSignalNotifications);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedImageIsLoadedIntoTheShareViewAndCancellingDropsIt() throws Exception {
        File file = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        conf.shareImage(Uri.fromFile(file));
        conf.s1_2.cancel();
        Thread.sleep(500);
        idleMain();
        assertNull(conf.q1);
        assertNull(conf.g1.g);

        conf.shareImage(Uri.fromFile(file));
        for (int i = 0; i < 50 && conf.p1 != null; i++) {
            Thread.sleep(100);
            idleMain();
        }
        ShareImageView image = (ShareImageView) conf.g1.g;
        assertEquals(40, image.c.getWidth());
        assertSame(image, conf.g1.e.getChildAt(0));
        assertNull(conf.s1_2);
    }

    @Test
    public void aGrantedScreenCaptureStartsTheServiceWhoseEndStopsTheShare() {
        conf.k0.findViewById(R.id.btnShare).performClick();
        Intent request = shadowOf(conf).getNextStartedActivityForResult().intent;
        shadowOf(conf).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(conf).receiveResult(request, android.app.Activity.RESULT_OK, new Intent("grant"));
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("grant", ShareSessionController.getInstance().projectionIntent.getAction());

        org.robolectric.android.controller.ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class).create();
        ConfMgr.getInstance().setUserSharing(ConfMgr.getInstance().getMyself().getNodeId(), true);
        service.destroy();

        assertNull(ShareSessionController.getInstance().projectionIntent);
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertNull(ScreenShareService.mediaProjection);
    }

    private String tipMessage(String tag) {
        idleMain();
        androidx.fragment.app.Fragment tip = conf.getSupportFragmentManager().findFragmentByTag(tag);
        return tip == null ? null : tip.getArguments().getString("message");
    }

    @Test
    public void becomingHostOffersEndingTheMeetingAndLosingItOffersLeaving() {
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        ConfMgr.getInstance().handleUserCmd(30, me);

        assertEquals(conf.getString(R.string.zm_msg_meeting_youarehost), tipMessage("TIP_YOU_ARE_HOST"));
        assertEquals(conf.getString(R.string.zm_btn_end_meeting), conf.S0.getText().toString());
        assertTrue(conf.f0.controlsOffered);
        assertEquals(me, conf.O.defaultScene.hostChangedUserId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(30, host.getNodeId());

        assertNull(tipMessage("TIP_YOU_ARE_HOST"));
        assertEquals(conf.getString(R.string.zm_btn_leave_meeting), conf.S0.getText().toString());
        assertFalse(conf.f0.controlsOffered);
    }

    @Test
    public void aNewCoHostIsToldSoAndOthersSeeTheirName() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_meeting_xxx_are_cohost, "Applicant"), tipMessage("TIP_YOU_ARE_HOST"));
        assertFalse(conf.f0.controlsOffered);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(43, ConfMgr.getInstance().getMyself().getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_meeting_you_are_cohost), tipMessage("TIP_YOU_ARE_HOST"));
        assertTrue(conf.f0.controlsOffered);
    }
}
