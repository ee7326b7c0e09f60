/*
 * Checks on the meeting screen that MeetingScreenTestBase provides. A touch that reaches the video
 * view e0 collapses the participant-list and invite tips without removing their fragments, and the
 * collapsed state survives recreation. Once collapsed, the video takes taps again, while a touch
 * on the reopened list's title keeps it open. touchVideo sends one down event, then idles so that
 * work queued by the touch has run before visibility is read.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.lawyerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.dialog.ConfTipFragment;
import app.chat.dialog.NotifyTipFragment;

/** A touch on the meeting's video area collapses the tips laid over it. */
@RunWith(RobolectricTestRunner.class)
public class TipDismissTouchTest extends MeetingScreenTestBase {

    /**
     * Sends only ACTION_DOWN at (1, 1) and returns whether e0 consumed it; the first test requires
     * true.
     */
    private boolean touchVideo() throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        boolean used = conf.e0.dispatchTouchEvent(down);
        down.recycle();
        idle();
        return used;
    }

    @Test
    public void touchCollapsesTheParticipantListAndTheInviteTip() throws Exception {
        conf.k0.findViewById(R.id.btnPList).performClick();
        // Clicking menu item 2 brings up the NotifyTipFragment, so both tips are open before the
        // touch.
        shadowOf(conf).clickMenuItem(2);
        idle();
        ConfTipFragment plist = ConfTipFragment.find(conf.getSupportFragmentManager());
        NotifyTipFragment invite = fragmentOf(conf, NotifyTipFragment.class);

        assertTrue(touchVideo());
        assertEquals(View.GONE, plist.getTip().getVisibility());
        assertEquals(View.GONE, invite.getTip().getVisibility());
        // Collapsed, not removed: the fragment can still be found.
        assertNotNull(ConfTipFragment.find(conf.getSupportFragmentManager()));
        // Nor do they open again when the phone turns.
        conf = controller.recreate().get();
        idle();
        assertEquals(View.GONE, ConfTipFragment.find(conf.getSupportFragmentManager()).getTip().getVisibility());
        assertEquals(View.GONE, fragmentOf(conf, NotifyTipFragment.class).getTip().getVisibility());
    }

    @Test
    public void aCollapsedParticipantListLetsTheVideoBeTappedAndComesBackFromItsButton() throws Exception {
        conf.k0.findViewById(R.id.btnPList).performClick();
        idle();
        touchVideo();
        conf.showToolbar(false, false);
        int[] taps = {0};
        // A one-element array lets the lambda count clicks. A down and an up 50 ms later at the
        // same point must reach the listener exactly once.
        conf.e0.setOnClickListener(v -> taps[0]++);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0);
        conf.e0.dispatchTouchEvent(down);
        conf.e0.dispatchTouchEvent(up);
        idle();
        assertEquals(1, taps[0]);

        conf.k0.findViewById(R.id.btnPList).performClick();
        idle();
        // A touch on its title leaves it open.
        conf.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, 0, 150, 200, 0));
        assertEquals(View.VISIBLE, ConfTipFragment.find(conf.getSupportFragmentManager()).getTip().getVisibility());
    }
}
