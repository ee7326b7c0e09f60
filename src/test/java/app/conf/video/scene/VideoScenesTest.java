/*
 * Drives the meeting screen's scene switching and gestures through the conference engine. Sharing
 * flags, removals, waiting-room moves, leadership mode and webinar roles are set on ConfMgr. The
 * main looper is then idled so queued callbacks run, and the current scene and its active video or
 * sharing user are checked. Later tests zoom and fling the share scene and a standalone
 * VideoSceneController, and type into the remote-control field that feeds the share session. Tests
 * that rebuild the screen, by recreate or a fresh buildActivity, reassign `conf` before reading
 * scenes again.
 */
package app.conf.video.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.conf.meeting.share.ShareSessionController;
import app.core.MeetingScreenTestBase;
import android.view.View;

/** The meeting screen's video scenes: the speaker's video or the shared screen, zoomed and panned. */
@RunWith(RobolectricTestRunner.class)
public class VideoScenesTest extends MeetingScreenTestBase {

    /**
     * Down and up events share one timestamp and the point (10, 10). The fling tests therefore
     * take their speed from the velocity arguments passed beside the events, not from the event
     * pair.
     */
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
        // Sharing changes reach the screen through posted work, so the looper is idled before the
        // scene is read.
        idleMain();

        assertSame(scenes.shareScene, scenes.getCurrentScene());
        assertEquals(host.getNodeId(), scenes.shareScene.shareUserId);
        // The default scene must be both hidden and stopped while the share is up, not merely
        // covered by it.
        assertFalse(scenes.defaultScene.isVisible() || scenes.defaultScene.isStarted());
        assertTrue(conf.W1(host.getNodeId()));

        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        idleMain();

        assertSame(scenes.defaultScene, scenes.getCurrentScene());
        assertFalse(scenes.shareScene.isStarted());
    }

    @Test
    public void turningThePhoneWhileAnotherSharesStillShowsTheirScreenAndThenTheSpeaker() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        // recreate rebuilds the activity as a rotation would, so `conf` is read again from the
        // controller and the looper idled before the new screen's scenes are checked.
        controller.recreate();
        conf = controller.get();
        idleMain();

        // No new sharing event arrives after the rebuild, so the new share scene must take the
        // ongoing share from the engine's current state.
        assertNotNull(conf.O.shareScene.shareUnit);
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        idleMain();
        assertEquals(host.getNodeId(), conf.O.defaultScene.activeVideoUserId);
    }

    @Test
    public void aSharerWhoLeavesTheMeetingOrIsPutInTheWaitingRoomTakesTheShareAway() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        // Removing the sharer, with no setUserSharing(false) call, must still bring the default
        // scene back.
        ConfMgr.getInstance().removeUser(host.getNodeId());
        idleMain();

        assertSame(conf.O.defaultScene, conf.O.getCurrentScene());
        long applicant = ConfMgr.getInstance().addUser("Applicant", false).getNodeId();
        ConfMgr.getInstance().setUserSharing(applicant, true);
        // Sharing is set both before and after the hold; neither may bring up the share scene
        // while the applicant is in the waiting room.
        ConfMgr.getInstance().putOnHold(applicant);
        ConfMgr.getInstance().setUserSharing(applicant, true);
        idleMain();
        assertSame(conf.O.defaultScene, conf.O.getCurrentScene());
    }

    @Test
    public void theHostSharingOverThisDevicesShareIsShownAndEndsThisShareWithItsToolbar() {
        // This device's own share starts first. The host's share then takes the scene, and
        // toolbar() is expected to return null once it does.
        ShareSessionController.getInstance().startShare();
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();

        assertSame(conf.O.shareScene, conf.O.getCurrentScene());
        assertEquals(host.getNodeId(), conf.O.shareScene.shareUserId);
        assertNull(toolbar());
    }

    @Test
    public void aSpeakerWhoLeavesOrIsPutInTheWaitingRoomGivesTheVideoToOneInTheMeeting() {
        long applicant = ConfMgr.getInstance().addUser("Applicant", false).getNodeId();
        // With the host on hold, the speaker view is expected on the applicant. After the
        // applicant is removed, it must move to the respondent added meanwhile.
        ConfMgr.getInstance().putOnHold(host.getNodeId());
        idleMain();
        assertEquals(applicant, conf.O.defaultScene.activeVideoUserId);

        long respondent = ConfMgr.getInstance().addUser("Respondent", false).getNodeId();
        ConfMgr.getInstance().removeUser(applicant);
        idleMain();
        assertEquals(respondent, conf.O.defaultScene.activeVideoUserId);
    }

    @Test
    public void aSpotlightedParticipantPutInTheWaitingRoomLeavesTheSpeakerView() {
        long applicant = ConfMgr.getInstance().addUser("Applicant", false).getNodeId();
        // The applicant is spotlighted and then put on hold, and the speaker view must fall back
        // to the host.
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true, applicant);
        ConfMgr.getInstance().putOnHold(applicant);
        idleMain();

        assertEquals(host.getNodeId(), conf.O.defaultScene.activeVideoUserId);
    }

    @Test
    public void anAttendeePromotedToPanelistIsShownInTheHostsSpeakerView() {
        ConfMgr.getInstance().startWebinar(812345679L, "Mediator", true);
        long attendee = ConfMgr.getInstance().addUser("Attendee", false).getNodeId();
        // The activity is built after the webinar starts and the attendee joins, so it reads those
        // roles when it is created.
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        idleMain();
        // A webinar's attendee is not shown in the host's speaker view.
        assertEquals(myNodeId(), conf.O.defaultScene.activeVideoUserId);
        // Promotion alone, with no video or speaking event, must move the speaker view to the new
        // panelist.
        ConfMgr.getInstance().promotePanelist(attendee);
        idleMain();

        assertEquals(attendee, conf.O.defaultScene.activeVideoUserId);
    }

    @Test
    public void aSpotlightedPanelistMadeAnAttendeeLeavesTheSpeakerView() {
        ConfMgr.getInstance().startWebinar(812345679L, "Mediator", true);
        long panelist = ConfMgr.getInstance().addUser("Panelist", false).getNodeId();
        long lawyer = ConfMgr.getInstance().addUser("Lawyer", false).getNodeId();
        ConfMgr.getInstance().promotePanelist(panelist);
        ConfMgr.getInstance().promotePanelist(lawyer);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        // Leadership is set after the activity exists, so the spotlight reaches the screen as a
        // live event once the looper idles.
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true, lawyer);
        idleMain();
        assertEquals(lawyer, conf.O.defaultScene.activeVideoUserId);

        // An attendee only watches: the speaker view shows a panelist again.
        ConfMgr.getInstance().downgradeToAttendee(lawyer);
        idleMain();
        // After the downgrade, the view moves to the other panelist and not back to this user.
        assertEquals(panelist, conf.O.defaultScene.activeVideoUserId);
    }

    @Test
    public void thisDevicesOwnShareKeepsTheVideoShown() {
        // Unlike a remote share, this device's own share leaves the default scene current.
        ConfMgr.getInstance().setUserSharing(myNodeId(), true);
        idleMain();

        assertSame(conf.O.defaultScene, conf.O.getCurrentScene());
    }

    @Test
    public void aFlingOverTheZoomedShareStopsAtItsEdge() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        ShareScene share = conf.O.shareScene;
        // The content's width and height are the pan limits the clamped offsets are expected to
        // reach.
        int width = share.shareUnit.getWidth();
        int height = share.shareUnit.getHeight();

        // The double tap zooms the share first, so the fling that follows pans zoomed content.
        share.onDoubleTap(event(MotionEvent.ACTION_DOWN));
        conf.O.onFlingEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -100000, -100000);
        // Ten seconds of idle time let the fling run to its end. The velocity of -100000 on each
        // axis is far more than needed, so the offsets must stop at exactly minus the width and
        // minus the height.
        idleFor(Duration.ofSeconds(10));

        assertEquals(-width, share.offsetX, 0.01);
        assertEquals(-height, share.offsetY, 0.01);
    }

    @Test
    public void aFlingOfTheSingleSceneGoesOnUntilATouchAndNeedsContent() {
        // The new controller's scene has no content yet, so a fling on it must leave offsetX at
        // zero.
        VideoSceneController controller = new VideoSceneController();
        VideoScene scene = controller.videoScene;
        controller.onScrollEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -5000, 0);
        idleFor(Duration.ofSeconds(10));
        assertEquals(0, scene.offsetX, 0.01);

        // Content 400 wide gives the fling room to move. After 100 ms the offset is sampled and
        // must lie strictly between 0 and -400.
        scene.setContent(new ShareUnit(400, 300), new ContentSize(400, 300));
        controller.onTouchBegin(event(MotionEvent.ACTION_DOWN));
        controller.onScrollEvent(event(MotionEvent.ACTION_DOWN), event(MotionEvent.ACTION_UP), -2000, 0);
        idleFor(Duration.ofMillis(100));
        float moved = scene.offsetX;
        // A touch move during the fling must stop it, so ten more seconds change nothing and the
        // offset stays at the 100 ms sample.
        controller.onTouchMove(event(MotionEvent.ACTION_MOVE));
        idleFor(Duration.ofSeconds(10));

        assertTrue(moved < 0 && moved > -400);
        assertEquals(moved, scene.offsetX, 0.01);
    }

    @Test
    public void remoteControlTypingGoesToTheSharedScreenUntilItIsTooLong() {
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        idleMain();
        ShareScene share = conf.O.shareScene;

        // Text set on the field is expected in the share session's remote-control text, and the
        // appended newline as one key entry with value 1 rather than as text.
        conf.rcFloatView.d.setText("ab");
        conf.rcFloatView.d.append("\n");
        assertEquals("ab", share.shareSessionMgr.remoteControlText.toString());
        assertEquals(1, (int) share.shareSessionMgr.remoteControlKeys.get(0));

        // new char[101] holds NUL characters, so replace turns them into 101 'x' characters. Text
        // that long is expected to be refused, leaving the field empty.
        conf.rcFloatView.d.setText(new String(new char[101]).replace('\0', 'x'));
        assertFalse(conf.rcFloatView.n);
        assertEquals("", conf.rcFloatView.d.getText().toString());

        // After the share ends, typing must no longer reach the old session's buffer.
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), false);
        idleMain();
        conf.rcFloatView.d.setText("c");
        assertFalse(share.shareSessionMgr.remoteControlText.toString().endsWith("c"));
    }

    @Test
    public void theWaitingRoomStopsTheScenesAndAdmissionStartsThemAgain() {
        long me = myNodeId();
        // The test expects command 41 for this user to stop the default scene and show A0. It
        // expects command 42 to start the scene again, with e0 shown and A0 gone.
        ConfMgr.getInstance().handleUserCmd(41, me);
        idleMain();
        assertFalse(conf.O.defaultScene.isStarted());
        assertEquals(View.VISIBLE, conf.A0.getVisibility());

        ConfMgr.getInstance().handleUserCmd(42, me);
        idleMain();
        assertTrue(conf.O.defaultScene.isStarted());
        assertEquals(View.VISIBLE, conf.e0.getVisibility());
        assertEquals(View.GONE, conf.A0.getVisibility());
    }

    @Test
    public void admittedFromTheWaitingRoomTheShareShownIsTheOneMadeWhileWaiting() {
        long applicant = ConfMgr.getInstance().addUser("Applicant", false).getNodeId();
        long me = myNodeId();
        ConfMgr.getInstance().setUserSharing(host.getNodeId(), true);
        // The host's share is set before this user is sent to wait, so the host's share is the one
        // current when waiting begins.
        ConfMgr.getInstance().handleUserCmd(41, me);
        idleMain();
        // While this user waits, the host's share ends and the applicant's starts.
        ConfMgr.getInstance().setUserSharing(applicant, true);
        idleMain();

        ConfMgr.getInstance().handleUserCmd(42, me);
        idleMain();
        // On admission the share scene must follow the engine's current sharer, the applicant, not
        // the share current when waiting began.
        assertSame(conf.O.shareScene, conf.O.getCurrentScene());
        assertEquals(applicant, conf.O.shareScene.shareUserId);
    }
}
