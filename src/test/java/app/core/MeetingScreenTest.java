/*
 * Drives a live ConfActivityNormal through ConfMgr, PTUI and ConfUI events, and checks the
 * toolbar, tips, video scenes and photo or screen sharing that result. The screen, its controller
 * and a host participant come from MeetingScreenTestBase. Tests that need another meeting tear
 * that screen down and build a new one through hostAlone or restartAsWebinarPanelist. Tips are
 * added by posted fragment transactions, so tipShown and tipMessage idle the main looper before
 * they query the fragment manager by tag. Photo decoding runs on a background executor, so
 * awaitPhotoLoad and awaitShare poll with real sleeps before idling.
 */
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.share.ScreenShareService;
import com.belrozo.videobox.share.ShareImageView;
import com.belrozo.videobox.util.ConfLocalHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.chat.dialog.ConfTipFragment;
import app.chat.dialog.ParticipantMenuDialog;
import app.conf.meeting.share.ShareSessionController;
import app.conf.more.MoreOptionsTip;
import app.conf.more.AnnotationToolbar;
import app.conf.video.scene.VideoSceneManager;
import org.robolectric.annotation.Config;
import android.graphics.Rect;
import app.ui.base.TipFragment;
import org.robolectric.android.controller.ActivityController;
import app.conf.more.RaiseHandTipFragment;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.Activity;
import android.os.Binder;
import androidx.fragment.app.Fragment;

/** The meeting screen's renderer, screen share and the engine events it turns into actions. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest extends MeetingScreenTestBase {

    /** The user lets the app draw over other apps, as the share toolbar floating over them needs on a phone. */
    @Before
    public void drawingOverOtherAppsAllowed() {
        // Every test starts with overlays allowed, so share flows do not stop at the permission
        // screen. The tests of that screen turn it off again themselves.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Idles first because tips arrive through posted transactions. Returns true while the fragment
     * manager holds a fragment with that tag.
     */
    private boolean tipShown(String tag) {
        idleMain();
        return conf.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void turningThePhoneKeepsTheMeetingAndItsOpenMenu() {
        // The toolbar has room for its More button on a phone.
        assertTrue(conf.findViewById(R.id.btnMore).getWidth() > 0);
        // The menu is opened before recreate, so the test sees it restored on the rebuilt screen.
        // conf must be reassigned because recreate makes a new activity instance.
        conf.findViewById(R.id.btnMore).performClick();
        controller.recreate();
        conf = controller.get();
        assertTrue(ConfMgr.getInstance().isConfConnected());
        assertTrue(tipShown(MoreOptionsTip.class.getName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h480dp-port-hdpi")
    public void onAPhoneTheToolbarLabelsAreNotBrokenMidWord() {
        // Native graphics at a 320dp width lay out the real text. A first-line end equal to the
        // text length means the first line holds the whole label.
        android.widget.TextView manage = conf.findViewById(R.id.btnPList);
        // the whole label is on its one line: "PARTICIPANTS", not "PARTICIPANT"
        assertEquals(manage.getText().length(), manage.getLayout().getLineEnd(0));
        // After the command that makes this user host, the label switches to the manage text and
        // must still fit on one line.
        ConfMgr.getInstance().handleUserCmd(30, myNodeId());
        idleMain();
        assertEquals(conf.getString(R.string.zm_btn_toolbar_manage), manage.getText().toString());
        assertEquals(1, manage.getLayout().getLineCount());
    }

    @Test
    public void aParticipantInTheWaitingRoomStillSeesItWhenThePhoneTurns() {
        // This user is put on hold before the turn, so the rebuilt screen has to restore the
        // waiting-room state by itself.
        ConfMgr.getInstance().putOnHold(myNodeId());
        controller.recreate();
        conf = controller.get();
        idleMain();
        assertEquals(View.VISIBLE, conf.A0.getVisibility());
    }

    @Test
    public void aParticipantInTheWaitingRoomIsOfferedOnlyToLeave() {
        long me = myNodeId();
        // Hidden in the meeting, the toolbar shows its Leave in the waiting room.
        conf.showToolbar(false, false);
        // The toolbar is hidden first, so that seeing it afterwards proves the hold brought it up.
        ConfMgr.getInstance().putOnHold(me);
        idleMain();
        assertTrue(conf.S0.isShown() && conf.A1 == null);
        assertFalse(conf.findViewById(R.id.btnPList).isShown());

        // Let in (their phone called, so no audio tip keeps it up), it hides by itself again.
        ConfMgr.getInstance().getConfDataHelper().autoCalled = true;
        // Command 42 for this user ends the hold. The participants button must come back at once.
        ConfMgr.getInstance().handleUserCmd(42, me);
        idleMain();
        assertTrue(conf.findViewById(R.id.btnPList).isShown());
        // 5000 ms is long enough here for the toolbar's own hide timer to run, so it must be gone
        // afterwards.
        idleFor(Duration.ofMillis(5000));
        assertFalse(conf.isToolbarShowing());
    }

    @Test
    public void aParticipantInTheWaitingRoomIsNotToldWhoJoinsLeavesOrRaisesAHandInTheMeeting() {
        CmmUser party = ConfMgr.getInstance().addUser("Party B", false);
        // The 5 s idle lets any tip about Party B joining expire before the hold, so a tip found
        // later could only come from events during the hold.
        idleFor(Duration.ofMillis(5000));
        // The lock is sent before the hold and the unlock after it, so the unlock's message would
        // arrive while this user waits.
        ConfMgr.getInstance().handleConfCmd(58);
        ConfMgr.getInstance().putOnHold(myNodeId());
        assertFalse(tipShown(app.conf.more.ButtonMessageTipFragment.class.getName()));
        ConfMgr.getInstance().handleConfCmd(59);
        CmmUser late = ConfMgr.getInstance().addUser("Party C", false);
        ConfMgr.getInstance().removeUser(party.getNodeId());
        // A join, a leave and a raised hand all arrive during the hold. None of them may add its
        // tip.
        ConfMgr.getInstance().handleUserCmd(35, late.getNodeId());
        assertFalse(tipShown(app.conf.more.JoinTipFragment.class.getName()));
        assertFalse(tipShown("userAction35"));
        assertFalse(tipShown(app.conf.more.ButtonMessageTipFragment.class.getName()));
    }

    @Test
    public void aParticipantPutInTheWaitingRoomNoLongerSeesTheParticipantsListOrTheMoreMenu() {
        // The host's video request opens a dialog, which is captured here. The participants list,
        // a participant menu and the More menu are then opened, and the single hold must close
        // every one of them.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, host.getNodeId());
        idleMain();
        android.app.Dialog askVideo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        conf.findViewById(R.id.btnPList).performClick();
        idleMain();
        ConfTipFragment.openMenu(conf.getSupportFragmentManager(), host);
        conf.findViewById(R.id.btnMore).performClick();
        idleMain();
        ConfMgr.getInstance().putOnHold(myNodeId());
        // The list fragment and the video dialog share one assert, so either of them still open
        // fails it.
        assertFalse(tipShown(ConfTipFragment.class.getName()) || askVideo.isShowing());
        assertFalse(tipShown(ParticipantMenuDialog.class.getName()));
        assertFalse(tipShown(MoreOptionsTip.class.getName()));
    }

    @Test
    public void theMoreMenuOpenedJustAsThisUserIsPutInTheWaitingRoomDoesNotOpen() {
        // No idle separates the click from the hold, so the menu must not appear once the posted
        // work finally runs.
        conf.findViewById(R.id.btnMore).performClick();
        ConfMgr.getInstance().putOnHold(myNodeId());
        assertFalse(tipShown(MoreOptionsTip.class.getName()));
    }

    @Test
    @Config(qualifiers = "w1180dp-h820dp-land")
    public void onATabletTheWaitingRoomMessageIsNotHiddenUnderTheToolbar() {
        // The toolbar is shown so that it could overlap the message. At this tablet size the
        // message must start at or below the toolbar's bottom edge.
        conf.showToolbar(true, false);
        ConfMgr.getInstance().putOnHold(myNodeId());
        idleFor(Duration.ofMillis(500));
        assertNull(fragmentOf(conf, app.conf.more.e_2.class)); // no audio offered there
        int[] message = new int[2];
        int[] toolbar = new int[2];
        ((android.view.ViewGroup) conf.A0).getChildAt(0).getLocationInWindow(message);
        conf.n0.getLocationInWindow(toolbar);
        // The message's top y must be at least the toolbar's top y plus its height. Equal values
        // still count as not hidden.
        assertTrue(message[1] >= toolbar[1] + conf.n0.getHeight());
        ConfMgr.getInstance().handleUserCmd(42, myNodeId());
        idleFor(Duration.ofMillis(500));
        assertNotNull(fragmentOf(conf, app.conf.more.e_2.class)); // let in: audio offered
        // Audio is joined before the rebuild. After a new hold and release no audio offer may
        // appear, so the joined state has to survive the recreate.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 1);
        conf = controller.recreate().get();
        ConfMgr.getInstance().putOnHold(myNodeId());
        ConfMgr.getInstance().handleUserCmd(42, myNodeId());
        idleFor(Duration.ofMillis(500));
        assertNull(fragmentOf(conf, app.conf.more.e_2.class)); // audio joined before a turn: none offered
    }

    @Test
    public void aTimedTipGoesThreeSecondsAfterItShowedThoughThePhoneTurnedMeanwhile() {
        // The tip shows, 2 s pass and the screen is rebuilt. One more second reaches 3 s from the
        // first showing, so the tip's timer must count from when it first appeared, not from the
        // rebuild.
        ConfMgr.getInstance().handleUserCmd(30, myNodeId());
        idleMain();
        idleFor(Duration.ofMillis(2000));
        conf = controller.recreate().get();
        assertTrue(tipShown("TIP_YOU_ARE_HOST"));
        idleFor(Duration.ofMillis(1000));
        assertFalse(tipShown("TIP_YOU_ARE_HOST"));
    }

    @Test
    public void theLaidOutVideoPanelHandsItsRendererAndSizeToTheScenes() {
        // The width must be positive; otherwise the size comparisons below would only be comparing
        // zeros.
        VideoSceneManager scenes = conf.O;
        int width = conf.Q0.getWidth();
        assertTrue(width > 0);
        assertSame(conf.videoRenderer, scenes.renderer);
        assertEquals(width, ConfMgr.getInstance().getVideoObj().glViewWidth);
        assertEquals(1, scenes.videoUnit.unitInfo.width);
        assertEquals(width, scenes.defaultScene.rendererWidth);
        // Either frame rate is accepted. The test does not pin which one the renderer chose.
        assertTrue(conf.videoRenderer.frameRate == 15f || conf.videoRenderer.frameRate == 25f);

        VideoUnit unit = scenes.videoUnit;
        // A surface change to 200×100 must update the existing unit in place (the same instance)
        // and also the share object's height.
        conf.videoRenderer.onSurfaceChanged(200, 100);
        idleMain();
        assertSame(unit, scenes.videoUnit);
        assertEquals(200, unit.glViewWidth);
        assertEquals(100, ConfMgr.getInstance().getShareObj().glViewHeight);
    }

    @Test
    public void framesRunTheShownScenesIdleWorkAtMostTwiceASecond() {
        // Two frames drawn back to back, well within half a second, must run the default scene's
        // idle work once and the share scene's not at all.
        conf.videoRenderer.onDrawFrame();
        conf.videoRenderer.onDrawFrame();
        idleMain();
        assertEquals(1, conf.O.defaultScene.idleCount);
        assertEquals(0, conf.O.shareScene.idleCount);
    }

    @Test
    public void closingTheScreenReleasesTheRendererAndCleansUpTheMeeting() {
        // A process entry with cached importance makes ActivityManager report the app as
        // backgrounded.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
        PTApp.getInstance().setAppActive(true);

        // The first release happens outside multi-window: the renderer is released, the app stays
        // active and no size change is recorded.
        conf.videoRenderer.release();
        idleMain();
        assertTrue(conf.videoRenderer.released);
        assertTrue(PTApp.getInstance().isAppActive());
        assertEquals(0, conf.g1.h.sizeChanges);

        // The same release in multi-window mode must also record exactly one size change.
        shadowOf(conf).setInMultiWindowMode(true);
        conf.videoRenderer.release();
        idleMain();
        assertEquals(1, conf.g1.h.sizeChanges);

        // The active flag is set from AppContextHolder's state. Once the screen is destroyed it
        // must read false, and the conference context must be null.
        PTApp.getInstance().setAppActive(!AppContextHolder.instance.isActive());
        controller.pause().stop().destroy();
        idleMain();
        assertFalse(PTApp.getInstance().isAppActive());
        assertNull(ConfMgr.getInstance().getConfContext());
    }

    @Test
    public void aJoinedHostAloneSeesTheToolbarHideAndAnInstantMeetingAsksToInvite() {
        // Rebuilds the screen over a meeting this user hosts alone that is not an instant meeting.
        conf = hostAlone(false).get();
        idleFor(Duration.ofMillis(1000));
        // A ConfStatusAction named onConfStatusChanged is passed into j0().d. For a meeting that
        // is not instant, the toolbar must then show and be hidden again after 5 s.
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        assertTrue(conf.isToolbarShowing());
        idleFor(Duration.ofMillis(5000));
        assertFalse(conf.isToolbarShowing());

        // instantMeeting is turned on in the live context and the same action is passed again.
        // This time the invite tip appears and the toolbar is still showing after 5 s.
        ConfMgr.getInstance().getConfContext().instantMeeting = true;
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        assertTrue(tipShown("TIP_WAITING_TO_INVITE"));
        idleFor(Duration.ofMillis(5000));
        assertTrue(conf.isToolbarShowing());
    }

    @Test
    public void theHostAloneIsAskedToInviteOnceAndNotAgainOnceSomeoneJoined() {
        conf = hostAlone(true).get();
        // Alone, the host locks the meeting and unlocks it again: each change of the meeting looks at the tip anew.
        ConfMgr.getInstance().handleConfCmd(58);
        idleMain();
        ConfMgr.getInstance().handleConfCmd(59);
        idleMain();
        // The tips are counted rather than only looked up, so a second copy added by the unlock
        // fails the test.
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream()
                .filter(tip -> "TIP_WAITING_TO_INVITE".equals(tip.getTag())).count());

        // The first participant to join must remove the invite tip.
        ConfMgr.getInstance().addUser("Applicant", false);
        assertFalse(tipShown("TIP_WAITING_TO_INVITE"));
    }

    @Test
    public void theInviteTipOfAHostAloneLeavesTheEndButtonInSight() {
        conf = hostAlone(true).get();
        // The global visible rectangles of S0 and the tip must not overlap.
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        idleMain();
        Rect end = new Rect();
        Rect tip = new Rect();
        conf.S0.getGlobalVisibleRect(end);
        ((TipFragment) conf.getSupportFragmentManager().findFragmentByTag("TIP_WAITING_TO_INVITE")).getTip().getGlobalVisibleRect(tip);
        assertFalse(Rect.intersects(end, tip));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void theInviteTipOfAHostAloneOnATabletStaysOffTheParticipantsButtonInSplitScreen() {
        ActivityController<ConfActivityNormal> screen = hostAlone(true);
        screen.get().j0().d(null, new ConfStatusAction(screen.get(), "onConfStatusChanged", 0), false);
        idleMain();
        // Split screen gives the meeting half the tablet: a phone-sized window, its toolbar at the bottom.
        org.robolectric.RuntimeEnvironment.setQualifiers("sw480dp-w480dp-h600dp-port");
        // configurationChange applies the new qualifiers to the same controller. visible()
        // attaches the window, so a layout pass can run.
        conf = screen.configurationChange(app.getResources().getConfiguration()).visible().get();
        idleMain();
        View decor = conf.getWindow().getDecorView();
        // The decor is measured and laid out by hand at 480×600 to match the split window before
        // the rectangles are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 600);
        Rect participants = new Rect();
        Rect tip = new Rect();
        conf.findViewById(R.id.btnPList).getGlobalVisibleRect(participants);
        ((TipFragment) conf.getSupportFragmentManager().findFragmentByTag("TIP_WAITING_TO_INVITE")).getTip().getGlobalVisibleRect(tip);
        assertFalse(Rect.intersects(participants, tip));
    }

    @Test
    public void anotherParticipantsRaisedHandTipGoesAfterAFewSeconds() {
        // The host's raised hand shows the tip, and 3000 ms later it must be gone.
        ConfMgr.getInstance().handleUserCmd(35, host.getNodeId());
        assertTrue(tipShown("userAction35"));
        idleFor(Duration.ofMillis(3000));
        assertFalse(tipShown("userAction35"));
    }

    @Test
    public void theWaitingToJoinTipGoesOnceTheAwaitedParticipantJoins() {
        conf = hostAlone(false).get();
        idleMain();
        // The awaited name is set on the context before the status action, so the tip's message
        // can include it.
        ConfMgr.getInstance().getConfContext().oneOnOneBuddyName = "Applicant";
        conf.j0().d(null, new ConfStatusAction(conf, "onConfStatusChanged", 0), false);
        assertTrue(tipMessage("TIP_WAITING_TO_JOIN").contains("Applicant"));

        ConfMgr.getInstance().addUser("Applicant", false);
        // The tip must be gone within 5 s of the awaited participant joining.
        idleFor(Duration.ofMillis(5000));
        assertFalse(tipShown("TIP_WAITING_TO_JOIN"));
    }

    @Test
    public void cameraControlRefreshesItsButtonsAndSetsTheDeckUserUnlessAShareIsShown() {
        CmmUser other = ConfMgr.getInstance().addUser("Applicant", false);
        // When camera control of another participant is approved, the buttons refresh once and the
        // deck user moves to that participant.
        conf.getmFeccComponent().onFeccUserApproved(other.getNodeId());
        idleMain();
        assertEquals(1, conf.b1.feccUiRefreshes);
        assertEquals(other.getNodeId(), conf.O.deckActiveUserId);

        // The host starts sharing, and a double tap on the share scene zooms it to 2.0. An
        // approval for the host must then leave the deck user unchanged, and one second later the
        // scale must be back at 1.0.
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        conf.O.shareScene.onDoubleTap(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        conf.getmFeccComponent().onFeccUserApproved(host.getNodeId());
        idleMain();
        assertEquals(2.0, conf.O.shareScene.scale, 0.001);

        idleFor(Duration.ofMillis(1000));
        assertEquals(1.0, conf.O.shareScene.scale, 0.001);
        assertEquals(other.getNodeId(), conf.O.deckActiveUserId);
    }

    @Test
    public void videoAndParticipantChangesReachTheScenes() {
        // With this user's video muted, the host becomes the active video user. After the host is
        // removed, the applicant becomes the deck user.
        ConfMgr.getInstance().setMyVideoMuted(true);
        idleMain();
        assertEquals(host.getNodeId(), conf.O.activeVideoUserId);

        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().removeUser(host.getNodeId());
        idleMain();
        assertEquals(applicant.getNodeId(), conf.O.deckActiveUserId);
    }

    @Test
    public void anotherParticipantsRaisedHandShowsATipButMineDoesNotAndAHostGetsTheRaisedHandTip() {
        // This user's own raised hand never shows the tip, while the host's raised hand does.
        ConfMgr.getInstance().handleUserCmd(35, myNodeId());
        assertFalse(tipShown("userAction35"));

        ConfMgr.getInstance().handleUserCmd(35, host.getNodeId());
        assertTrue(tipShown("userAction35"));

        // Once made host, this user gets the RaiseHandTipFragment for the applicant's hand. The
        // tip is added while the toolbar is hidden.
        ConfMgr.getInstance().handleUserCmd(30, myNodeId());
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        conf.showToolbar(false, false);
        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        assertTrue(tipShown(RaiseHandTipFragment.class.getName()));
        // Shown while the toolbar hid, the tip moves above the participants button once the toolbar shows.
        conf.showToolbar(true, false);
        idleMain();
        View tip = fragmentOf(conf, RaiseHandTipFragment.class).getTip();
        int[] at = new int[2];
        int[] button = new int[2];
        tip.getLocationInWindow(at);
        conf.findViewById(R.id.btnPList).getLocationInWindow(button);
        // The tip's bottom must be at or above the button's top, and the one userAction35 tip must
        // not have been duplicated.
        assertTrue(at[1] + tip.getHeight() <= button[1]);
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream().filter(f -> "userAction35".equals(f.getTag())).count());

        // The host's tip goes once no other hand is raised.
        ConfMgr.getInstance().handleUserCmd(36, applicant.getNodeId());
        // The applicant lowers their hand, but the host's is still up, so the tip stays until the
        // host lowers theirs too.
        assertTrue(tipShown(RaiseHandTipFragment.class.getName()));
        ConfMgr.getInstance().handleUserCmd(36, host.getNodeId());
        assertFalse(tipShown(RaiseHandTipFragment.class.getName()));
        assertFalse(tipShown("userAction35"));

        // Two hands raised at once leave one tip, which goes with them.
        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        ConfMgr.getInstance().handleUserCmd(35, host.getNodeId());
        ConfMgr.getInstance().handleUserCmd(36, applicant.getNodeId());
        ConfMgr.getInstance().handleUserCmd(36, host.getNodeId());
        assertFalse(tipShown(RaiseHandTipFragment.class.getName()));
    }

    @Test
    public void callOutStatusAndCallErrorsAreHandedToTheMeetingHelper() {
        // Call-out status 3 must reach the helper unchanged.
        PTUI.getInstance().dispatchCallOutStatusChanged(3);
        assertEquals(3, ConfLocalHelper.lastCallOutStatus);

        // Reset before the events. Custom event 2 must leave the error at 0, while event 1 stores
        // its value 42.
        ConfLocalHelper.lastCallError = 0;
        PTUI.getInstance().dispatchPTAppCustomEvent(2, 41);
        assertEquals(0, ConfLocalHelper.lastCallError);
        PTUI.getInstance().dispatchPTAppCustomEvent(1, 42);
        assertEquals(42, ConfLocalHelper.lastCallError);
    }

    @Test
    public void theWifiSignalIsReadEveryTenSecondsWhileTheScreenIsInFront() {
        // Counted relative to the starting value: 20 s in front adds 2 readings, and 20 s more
        // after pause adds none.
        int before = ConfUI.getInstance().wifiSignalNotifications;
        idleFor(Duration.ofSeconds(20));
        assertEquals(before + 2, ConfUI.getInstance().wifiSignalNotifications);

        controller.pause();
        idleFor(Duration.ofSeconds(20));
        assertEquals(before + 2, ConfUI.getInstance().wifiSignalNotifications);
    }

    /** A small picture in the app's cache. */
    /** This screen closed, a new one over a meeting this user hosts alone (an instant one or not). */
    private ActivityController<ConfActivityNormal> hostAlone(boolean instant) {
        // Tears down the base screen first, so two meeting screens are never alive at once. A
        // different meeting number keeps this meeting apart from the base one.
        controller.pause().stop().destroy();
        idleMain();
        ConfMgr.getInstance().startConference(998877665L, "Mediator", true);
        ConfMgr.getInstance().getConfContext().instantMeeting = instant;
        return Robolectric.buildActivity(ConfActivityNormal.class).setup();
    }

    /**
     * Writes a 40×20 PNG under the given name into the cache directory. The width 40 is what the
     * share tests check on the decoded bitmap.
     */
    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A large picture, so that its load cannot end before what the test does next. */
    private File largePhoto() throws Exception {
        // Always uses the same file name, so each call overwrites the previous file.
        File large = new File(app.getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(large)) {
            Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return large;
    }

    /** Taps Share and picks the screen (0) or a photo (1). */
    private void chooseShare(int source) {
        // The Share button opens an AlertDialog list, and clickOnItem picks an entry by its
        // position.
        conf.k0.findViewById(R.id.btnShare).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    /** Picks the photo in the photo picker that the screen opened, and waits until it is loaded. */
    private void pickPhoto(File file) throws Exception {
        // The next started-for-result intent must be the GET_CONTENT picker. Returning a file URI
        // hands it back the way a picker would.
        Intent pick = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(conf).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        awaitPhotoLoad();
    }

    /** Waits until the picture being shared is loaded. */
    private void awaitPhotoLoad() throws Exception {
        // Loops while p1 is not null, for at most 200 × 100 ms = 20 s. The real sleep gives the
        // background decode time, and idleMain delivers its result.
        for (int i = 0; i < 200 && conf.p1 != null; i++) {
            Thread.sleep(100);
            idleMain();
        }
    }

    /** Waits until a photo still loading is loaded or dropped. */
    private void awaitShare() throws Exception {
        // Reads ZMAsyncTask's static EXECUTOR by reflection and waits, for at most 300 × 100 ms =
        // 30 s, until no task is active. Only then does it idle, so the result of a finished or
        // dropped load is delivered.
        for (int i = 0; i < 300 && ((java.util.concurrent.ThreadPoolExecutor) org.robolectric.util.ReflectionHelpers.getStaticField(
                us.zoom.androidlib.util.ZMAsyncTask.class, "EXECUTOR")).getActiveCount() > 0; i++) {
            Thread.sleep(100);
        }
        idleMain();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedImageIsLoadedIntoTheShareViewAndCancellingDropsIt() throws Exception {
        File file = photo("share.png");
        // A large load is started and cancelled through s1_2 straight away. Afterwards q1 and the
        // share view g1.g must both be null.
        conf.shareImage(Uri.fromFile(largePhoto()));
        conf.s1_2.cancel();
        idleMain();
        awaitShare();
        assertNull(conf.q1);
        assertNull(conf.g1.g);

        // The share button offers the screen or a photo; the photo picked is shared.
        chooseShare(1);
        pickPhoto(file);
        ShareImageView image = (ShareImageView) conf.g1.g;
        // 40 is the width photo() wrote, which proves this file was the one decoded. s1_2 must be
        // cleared once the load ends.
        assertEquals(40, image.c.getWidth());
        assertSame(image, conf.g1.e.getChildAt(0));
        assertNull(conf.s1_2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoStillLoadingWhenThePhoneTurnsIsSharedOnTheTurnedScreen() throws Exception {
        conf.shareImage(Uri.fromFile(largePhoto()));
        // The screen is rebuilt while the large decode is still running, and its result must still
        // reach the new activity.
        controller.recreate();
        conf = controller.get();
        awaitPhotoLoad();
        assertTrue(conf.g1.g instanceof ShareImageView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSecondPhotoSharedTakesThePlaceOfTheFirst() throws Exception {
        conf.shareImage(Uri.fromFile(photo("first.png")));
        awaitPhotoLoad();
        conf.shareImage(Uri.fromFile(photo("second.png")));
        awaitPhotoLoad();
        // Both loads finished one after the other, and e holds a single child, so the second view
        // replaced the first.
        assertEquals(1, conf.g1.e.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneSharingAPhotoLeavesTheLeaveButtonFreeOfTheShareToolbar() throws Exception {
        conf.shareImage(Uri.fromFile(photo("leave.png")));
        awaitPhotoLoad();
        AnnotationToolbar bar = toolbar();
        int[] at = new int[2];
        conf.S0.getLocationOnScreen(at);
        // The centre of S0 in screen coordinates is its position plus half its size.
        float x = at[0] + conf.S0.getWidth() / 2f, y = at[1] + conf.S0.getHeight() / 2f;
        // The share toolbar floats in a window over the meeting screen: a finger there would land on it.
        assertFalse(new android.graphics.RectF(bar.toolbarParams.x, bar.toolbarParams.y, bar.toolbarParams.x + bar.toolbarParams.width,
                bar.toolbarParams.y + bar.toolbarView.getHeight()).contains(x, y));
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at that point must reach the button and finish the
        // activity.
        conf.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        conf.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleMain();
        assertTrue(conf.isFinishing());
    }

    @Test
    public void sharingWithoutLeaveToDrawOverOtherAppsAsksForItBeforeThePhotoIsShared() throws Exception {
        // With overlays refused, choosing a photo first opens the overlay settings screen instead
        // of the picker.
        ShadowSettings.setCanDrawOverlays(false);
        File file = photo("asked.png");
        chooseShare(1);
        Intent next = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());

        // Allowed there: the picker opens, and the photo is shared with its toolbar.
        ShadowSettings.setCanDrawOverlays(true);
        // The result is CANCELED, as the settings screen returns no result. The screen has to
        // check the permission again itself before it opens the picker.
        shadowOf(conf).receiveResult(next, Activity.RESULT_CANCELED, null);
        pickPhoto(file);
        assertEquals(myNodeId(), ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertNotNull(toolbar().toolbarView.getParent());
    }

    @Test
    public void aPhotoShareAllowedToDrawAfterThePhoneTurnedOpensThePhotoPicker() {
        ShadowSettings.setCanDrawOverlays(false);
        chooseShare(1);
        Intent next = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());

        // Turned while in the settings, then allowed there: the answer comes to the screen made again.
        conf = controller.recreate().get();
        idleMain();
        ShadowSettings.setCanDrawOverlays(true);
        // callOnActivityResult delivers REQUEST_DRAW_OVERLAYS straight to the rebuilt activity,
        // which must then open the picker.
        shadowOf(conf).callOnActivityResult(ConfActivityNormal.REQUEST_DRAW_OVERLAYS, Activity.RESULT_CANCELED, null);
        Intent pick = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedPhotoStaysShownWhenThePhoneTurns() throws Exception {
        File file = photo("turned.png");
        // The share becomes this user's. After the recreate the same kind of image view sits in e,
        // and stopping the share clears g1.g.
        conf.shareImage(Uri.fromFile(file));
        awaitPhotoLoad();
        assertEquals(myNodeId(), ConfMgr.getInstance().getShareObj().getActiveUserID());
        conf = controller.recreate().get();
        idleMain();

        ShareImageView image = (ShareImageView) conf.g1.g;
        assertEquals(40, image.c.getWidth());
        assertSame(image, conf.g1.e.getChildAt(0));
        toolbar().stopShareButton.performClick();
        idleMain();
        assertNull(conf.g1.g);
    }

    @Test
    public void aGrantedScreenCaptureStartsTheServiceWhoseProjectionSharesUntilItEnds() {
        // The screen's start bound the main side's service (PTService); only what follows counts.
        shadowOf(app).clearStartedServices();
        chooseShare(0);
        Intent request = shadowOf(conf).getNextStartedActivityForResult().intent;
        // A refused grant must store no projection intent.
        shadowOf(conf).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(ShareSessionController.getInstance().projectionIntent);
        shadowOf(app).clearStartedServices();
        Intent grant = new Intent("grant");
        android.os.Bundle extras = new android.os.Bundle();
        // The grant carries a Binder under the media projection extra key, alongside the action
        // "grant" that is checked afterwards.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        grant.putExtras(extras);
        shadowOf(conf).receiveResult(request, Activity.RESULT_OK, grant);
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("grant", ShareSessionController.getInstance().projectionIntent.getAction());

        // Creating the service must obtain a projection and make this user the sharer. Destroying
        // it must clear the stored intent, reset the sharer to 0 and drop the projection.
        org.robolectric.android.controller.ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class).create();
        assertNotNull(ScreenShareService.mediaProjection);
        assertEquals(myNodeId(), ConfMgr.getInstance().getShareObj().getActiveUserID());
        service.destroy();

        assertNull(ShareSessionController.getInstance().projectionIntent);
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertNull(ScreenShareService.mediaProjection);
    }

    @Test
    public void aGrantedScreenCaptureRunsItsServiceInTheForegroundWithItsNotificationUntilTheShareStops() {
        chooseShare(0);
        grantScreenCapture(conf);

        assertNotNull(ScreenShareService.mediaProjection);
        assertEquals(myNodeId(), ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertTrue(ShareSessionController.getInstance().annotationShown);
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // Exactly one notification must exist while sharing, and none once Stop is pressed.
        assertEquals(1, shadowOf(notifications).size());
        // A phone that kills the app's process brings a sticky service back with no intent and no grant: it would sit in
        // the foreground sharing nothing (from Android 14 that start is refused and the app crashes again and again).
        assertEquals(android.app.Service.START_NOT_STICKY, Robolectric.buildService(ScreenShareService.class).create().get().onStartCommand(new Intent(app, ScreenShareService.class), 0, 1));
        toolbar().stopShareButton.performClick();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aNewShareTakesThePlaceOfTheScreenOrPhotoShared() throws Exception {
        // Screen, then photo, then screen again: each new share must end the one before it.
        chooseShare(0);
        grantScreenCapture(conf);
        chooseShare(1);
        pickPhoto(photo("next.png"));
        // The photo is shared; the screen is no longer captured.
        assertNull(ScreenShareService.mediaProjection);
        assertEquals(myNodeId(), ConfMgr.getInstance().getShareObj().getActiveUserID());
        chooseShare(0);
        grantScreenCapture(conf);
        assertNull(conf.g1.g);
    }

    @Test
    public void turningThePhoneWhileSharingKeepsTheShareToolbarOnTheScreen() {
        ShareSessionController.getInstance().startShare();
        AnnotationToolbar toolbar = toolbar();
        // The orientation changes to landscape without rebuilding anything. onConfigurationChanged
        // is then called on the app, so the floating toolbar can move.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        idleFor(Duration.ofMillis(100));
        app.onConfigurationChanged(app.getResources().getConfiguration());

        // The toolbar's bottom edge (y plus height) must stay within the display's height.
        assertTrue(toolbar.toolbarParams.y + toolbar.toolbarView.getHeight() <= toolbar.display.getHeight());
        // Nor does the annotation's colour panel open unasked.
        assertFalse(toolbar.colorPanel.isShown());
        ShareSessionController.getInstance().stopShare();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-port-hdpi")
    public void annotatingOnAPhoneKeepsTheShareToolbarOnTheScreen() {
        ShareSessionController.getInstance().startShare();
        AnnotationToolbar toolbar = toolbar();
        // Annotation mode is switched on, and the toolbar's bottom edge must still stay within the
        // display.
        toolbar.setAnnotationMode(true);
        idleMain();

        assertTrue(toolbar.toolbarParams.y + toolbar.toolbarView.getHeight() <= toolbar.display.getHeight());
        // Its one line shows more than the "STOP" that Stop Share also shows.
        assertEquals(1, toolbar.annotationButton.getLayout().getLineCount());
        ShareSessionController.getInstance().stopShare();
    }

    /**
     * Sends a down at fromY, then four moves each a quarter of the way at 20 ms steps, then an up
     * at toY after 100 ms. For example, 10 to -90 passes through -15, -40, -65 and -90.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void aSecondDragMovesTheShareToolbarAsFarAsTheFinger() {
        ShareSessionController.getInstance().startShare();
        AnnotationToolbar toolbar = toolbar();
        idleMain();
        int start = toolbar.toolbarParams.y;
        // Each drag covers -100 px. The second drag starts at the same local y, so it must add
        // another -100, giving start - 200.
        drag(toolbar.toolbarView, 10, 10, -90);
        assertEquals(start - 100, toolbar.toolbarParams.y);
        drag(toolbar.toolbarView, 30, 10, -90);
        assertEquals(start - 200, toolbar.toolbarParams.y);
        // Once the finger lifts, the toolbar no longer shows as being dragged.
        assertEquals(app.getColor(R.color.zm_share_toolbar_bg_normal), ((android.graphics.drawable.GradientDrawable) toolbar.toolbarBackground.getBackground()).getColor().getDefaultColor());
        ShareSessionController.getInstance().stopShare();
    }

    @Test
    public void beingPutInTheWaitingRoomWhileSharingTakesTheShareToolbarAway() {
        ShareSessionController.getInstance().startShare();
        ConfMgr.getInstance().putOnHold(myNodeId());
        idleMain();

        // A null toolbar() means the floating toolbar has been removed.
        assertNull(toolbar());
    }

    @Test
    public void aPhotoPickedAfterBeingPutInTheWaitingRoomIsNotShared() throws Exception {
        File file = photo("waiting.png");
        chooseShare(1);
        // The picker opens before the hold, and its result arrives afterwards. That result must be
        // dropped.
        Intent pick = shadowOf(conf).getNextStartedActivityForResult().intent;
        ConfMgr.getInstance().putOnHold(myNodeId());
        idleMain();

        shadowOf(conf).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        awaitPhotoLoad();
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertNull(toolbar());
        assertNull(conf.g1.g);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoStillLoadingWhenPutInTheWaitingRoomIsNotShared() throws Exception {
        // The hold arrives during the large decode. awaitShare waits for the executor, so the
        // dropped result is checked only after the load has finished.
        conf.shareImage(Uri.fromFile(largePhoto()));
        ConfMgr.getInstance().putOnHold(myNodeId());
        awaitShare();
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
        assertNull(conf.g1.g);
    }

    @Test
    public void theShareMenuOpenWhenPutInTheWaitingRoomCloses() {
        conf.k0.findViewById(R.id.btnShare).performClick();
        // The share-source list is captured before the hold, which must close it.
        android.app.AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        ConfMgr.getInstance().putOnHold(myNodeId());
        idleMain();

        assertFalse(sources.isShowing());
    }

    /**
     * Returns null when no fragment has that tag; otherwise returns the message argument the tip
     * was built with.
     */
    private String tipMessage(String tag) {
        idleMain();
        Fragment tip = conf.getSupportFragmentManager().findFragmentByTag(tag);
        return tip == null ? null : tip.getArguments().getString("message");
    }

    @Test
    public void becomingHostOffersEndingTheMeetingAndLosingItOffersLeaving() {
        long me = myNodeId();
        // Once this user is made host, the checks cover the tip text, the End label, the offered
        // controls and the default scene being given this user's id.
        ConfMgr.getInstance().handleUserCmd(30, me);

        assertEquals(conf.getString(R.string.zm_msg_meeting_youarehost), tipMessage("TIP_YOU_ARE_HOST"));
        assertEquals(conf.getString(R.string.zm_btn_end_meeting), conf.S0.getText().toString());
        assertTrue(conf.f0.controlsOffered);
        assertEquals(me, conf.O.defaultScene.hostChangedUserId);

        // The 3000 ms wait lets the first tip expire before the host role moves back. The tip must
        // then be gone and the label back to Leave.
        idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(30, host.getNodeId());

        assertNull(tipMessage("TIP_YOU_ARE_HOST"));
        assertEquals(conf.getString(R.string.zm_btn_leave_meeting), conf.S0.getText().toString());
        assertFalse(conf.f0.controlsOffered);
    }

    @Test
    public void theHostWhoStartedTheMeetingIsOfferedToEndItAndManageTheParticipants() {
        ConfMgr.getInstance().startConference(812345678L, "Mediator", true);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // Both labels are read from the newly built screen: End for S0 and the manage text for the
        // participants button.
        assertEquals(conf.getString(R.string.zm_btn_end_meeting), controller.get().S0.getText().toString());
        assertEquals(conf.getString(R.string.zm_btn_toolbar_manage),
                ((android.widget.Button) controller.get().findViewById(R.id.btnPList)).getText().toString());
    }

    @Test
    public void aParticipantsMuteLeavesTheVideoShown() {
        // Muting another participant's audio must not switch the scenes to sharing.
        ConfMgr.getInstance().setUserMuted(host.getNodeId(), true);
        idleMain();
        assertFalse(conf.O.onSharingScene());
    }

    @Test
    public void aNewCoHostIsToldSoAndOthersSeeTheirName() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        // When another participant is made co-host, the tip names them and no controls are
        // offered. When this user is made co-host, they get their own message and the controls.
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_meeting_xxx_are_cohost, "Applicant"), tipMessage("TIP_YOU_ARE_HOST"));
        assertFalse(conf.f0.controlsOffered);

        idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(43, myNodeId());
        assertEquals(conf.getString(R.string.zm_msg_meeting_you_are_cohost), tipMessage("TIP_YOU_ARE_HOST"));
        assertTrue(conf.f0.controlsOffered);
    }

    @Test
    public void theCoHostTipGoesOnceTheRoleIsWithdrawnOrItsHolderLeaves() {
        ConfMgr.getInstance().handleUserCmd(43, myNodeId());
        idleMain();
        // Withdrawing the role removes the tip, and so does the co-host's leaving.
        ConfMgr.getInstance().handleUserCmd(44, myNodeId());
        assertNull(tipMessage("TIP_YOU_ARE_HOST"));
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        assertNotNull(tipMessage("TIP_YOU_ARE_HOST"));
        ConfMgr.getInstance().removeUser(applicant.getNodeId());
        assertNull(tipMessage("TIP_YOU_ARE_HOST"));
    }

    @Test
    public void aCoHostSeesAnotherMadeCoHostNamedNotThemselvesToldAgain() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().handleUserCmd(43, myNodeId());
        // The 3 s wait expires this user's own co-host tip, so the message read next can only come
        // from the second event.
        idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_meeting_xxx_are_cohost, "Applicant"), tipMessage("TIP_YOU_ARE_HOST"));
    }

    @Test
    public void theHostWhoMakesACoHostIsNotToldAgainThatTheyAreHost() {
        ConfMgr.getInstance().handleUserCmd(30, myNodeId());
        idleFor(Duration.ofMillis(3000));
        ConfMgr.getInstance().handleUserCmd(43, host.getNodeId());
        idleMain();
        // Every tip with that tag must carry the co-host text naming Host, never the you-are-host
        // text.
        for (Fragment tip : conf.getSupportFragmentManager().getFragments()) {
            if ("TIP_YOU_ARE_HOST".equals(tip.getTag())) {
                assertEquals(conf.getString(R.string.zm_msg_meeting_xxx_are_cohost, "Host"), tip.getArguments().getString("message"));
            }
        }
        assertNotNull(tipMessage("TIP_YOU_ARE_HOST"));
        assertEquals("Manage", ((android.widget.Button) conf.findViewById(R.id.btnPList)).getText().toString());
    }

    @Test
    public void aMeetingJoinedWithItsScreenAlreadyOpenDoesNotTellTheUserThatTheyJoined() {
        // The screen is rebuilt with no conference running and only then does the meeting start,
        // so no join tip may appear.
        ConfMgr.getInstance().leaveConference();
        controller.pause().stop().destroy();
        conf = (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        assertFalse(tipShown(app.conf.more.JoinTipFragment.class.getName()));
    }

    @Test
    public void aParticipantInTheWaitingRoomIsNotToldWhoIsMadeCoHostInTheMeeting() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        // The 5 s wait makes the applicant's join tip go before the hold.
        idleFor(Duration.ofMillis(5000));
        ConfMgr.getInstance().putOnHold(myNodeId());
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        assertNull(tipMessage("TIP_YOU_ARE_HOST"));
    }

    @Test
    public void aCoHostPutInTheWaitingRoomIsNotToldOfHandsNorOfferedToAdmitOthers() {
        long me = myNodeId();
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().handleUserCmd(43, me);
        idleFor(Duration.ofMillis(5000));
        ConfMgr.getInstance().putOnHold(me);
        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        // The next participant joins straight into the waiting room. n0 must keep a single child,
        // and no raised-hand tip may appear.
        ConfMgr.getInstance().setPutOnHoldOnEntry(true);
        ConfMgr.getInstance().addUser("Late", false);
        assertFalse(tipShown(RaiseHandTipFragment.class.getName()));
        assertEquals(1, ((android.view.ViewGroup) conf.n0).getChildCount());
    }

    @Test
    public void theHostKeyDialogOpenWhenPutInTheWaitingRoomCloses() {
        // After F0 runs and the looper idles, the hold must leave no HostKeyDialog behind.
        conf.F0();
        idleMain();
        ConfMgr.getInstance().putOnHold(myNodeId());
        assertFalse(tipShown(app.chat.dialog.HostKeyDialog.class.getName()));
    }

    @Test
    public void theQuestionTabsOpenWhenPutInTheWaitingRoomClose() {
        conf.findViewById(R.id.btnQA).performClick();
        android.app.AlertDialog tabs = ShadowAlertDialog.getLatestAlertDialog();
        ConfMgr.getInstance().putOnHold(myNodeId());
        idleMain();
        assertFalse(tabs.isShowing());
    }

    @Test
    public void aParticipantInTheWaitingRoomIsNotToldWhoseVideoTheHostSpotlights() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().putOnHold(myNodeId());
        // The spotlight is set during the hold, and no leadership-mode tip may appear.
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true, applicant.getNodeId());
        assertNull(tipMessage(com.belrozo.videobox.confapp.TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name()));
    }

    @Test
    public void aPanelistMadeAnAttendeeWhileSharingNoLongerShares() {
        // The helper ends the base meeting; the screen is built here once the panelist state is in
        // place.
        restartAsWebinarPanelist();
        conf = (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        ShareSessionController.getInstance().startShare();
        // Asked to start video too, both while the screen is away: not asked on return.
        controller.pause();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, 1);
        ConfMgr.getInstance().downgradeToAttendee(myNodeId());
        // On resume, neither the share toolbar nor an ask-video dialog may remain.
        controller.resume();
        idleMain();
        assertNull(toolbar());
        assertNull(conf.askVideoDialog);
    }

    @Test
    public void aWebinarAttendeeIsNotOfferedToShareTheirScreenUntilPromoted() {
        restartAsWebinarPanelist();
        long me = myNodeId();
        // The user is downgraded before the screen is built, so Share is hidden from the start and
        // promotion must bring it back.
        ConfMgr.getInstance().downgradeToAttendee(me);
        conf = (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        idleMain();
        assertFalse(conf.findViewById(R.id.btnShare).isShown());
        ConfMgr.getInstance().promotePanelist(me);
        idleMain();
        assertTrue(conf.findViewById(R.id.btnShare).isShown());
    }

    @Test
    public void aParticipantIsNotOfferedToShareWhileTheHostLocksSharing() {
        // Share must be hidden after command 82 and shown again after 83.
        ConfMgr.getInstance().handleConfCmd(82);
        idleMain();
        assertFalse(conf.findViewById(R.id.btnShare).isShown());
        ConfMgr.getInstance().handleConfCmd(83);
        idleMain();
        assertTrue(conf.findViewById(R.id.btnShare).isShown());
    }

    @Test
    public void aPanelistMadeAnAttendeeWhileTheScreenCaptureIsAskedSharesNothing() {
        restartAsWebinarPanelist();
        conf = (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        chooseShare(0);
        // The downgrade lands between asking for capture and granting it. The grant must then
        // start no share.
        ConfMgr.getInstance().downgradeToAttendee(myNodeId());
        idleMain();
        grantScreenCapture(conf);
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
    }

    @Test
    public void aParticipantWhoseSharingIsLockedWhileTheScreenCaptureIsAskedSharesNothing() {
        chooseShare(0);
        ConfMgr.getInstance().handleConfCmd(82);
        grantScreenCapture(conf);
        assertEquals(0, ConfMgr.getInstance().getShareObj().getActiveUserID());
        // Nor one told the meeting ended while it is asked.
        ConfMgr.getInstance().handleConfCmd(83);
        chooseShare(0);
        // The leave command arrives while capture is being asked for, so granting it afterwards
        // must add no toolbar.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_LEAVE, 62);
        idleMain();
        grantScreenCapture(conf);
        assertNull(toolbar());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareMenuOpenWhenTheHostLocksSharingCloses() throws Exception {
        // A large photo is loading and the share menu is open when sharing gets locked. The menu
        // must close, and the load must never show.
        conf.shareImage(Uri.fromFile(largePhoto()));
        conf.k0.findViewById(R.id.btnShare).performClick();
        ConfMgr.getInstance().handleConfCmd(82);
        idleMain();
        assertFalse(conf.shareSourceDialog.isShowing());
        // Nor is the photo still loading shared.
        awaitShare();
        assertNull(conf.g1.g);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoStillLoadingWhenTheMeetingEndsIsNotShared() throws Exception {
        conf.shareImage(Uri.fromFile(largePhoto()));
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_LEAVE, 62);
        awaitShare();
        assertNull(toolbar());
    }

    @Test
    public void aWebinarAttendeeIsNotToldThatAnotherAttendeeRaisedAHand() {
        restartAsWebinarPanelist();
        CmmUser other = ConfMgr.getInstance().addUser("Attendee", false);
        ConfMgr.getInstance().downgradeToAttendee(myNodeId());
        conf = (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        ConfMgr.getInstance().handleUserCmd(35, other.getNodeId());
        assertFalse(tipShown("userAction35"));
    }

    @Test
    public void theHostWhoComesBackTakesTheHostRoleBackFromWhoHeldItMeanwhile() {
        // The host leaves and this user takes the role. When the original host rejoins with the
        // host flag set, the label must return to Leave.
        ConfMgr.getInstance().removeUser(host.getNodeId());
        ConfMgr.getInstance().handleUserCmd(30, myNodeId());
        idleMain();
        ConfMgr.getInstance().addUser("Host", true);
        idleMain();
        assertEquals(conf.getString(R.string.zm_btn_leave_meeting), conf.S0.getText().toString());
    }

    /** The meeting of setUp ends; this user is a panelist of a webinar with its host (the screen is built by the test). */
    private void restartAsWebinarPanelist() {
        // Ends the base meeting and destroys its screen before the webinar starts, then adds the
        // host with the host flag set.
        ConfMgr.getInstance().leaveConference();
        controller.pause().stop().destroy();
        idleMain();
        ConfMgr.getInstance().startWebinar(812345678L, "Mediator", false);
        ConfMgr.getInstance().addUser("Host", true);
    }
}
