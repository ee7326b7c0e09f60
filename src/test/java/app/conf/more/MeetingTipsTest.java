/*
 * Drives the three in-meeting tip fragments on a bare activity under Robolectric. Each test shows
 * a tip through its static helper or through show(). It then runs the main looper with idleMain or
 * idleFor, looks the fragment up by its tag in the shared FragmentManager, and checks the tip's
 * views or that it is gone. openMeetingScreen runs before each test and supplies the activity, its
 * fragment manager and an anchor button; tips are pointed at the button by its view id.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMTip;

/** The in-meeting tips: shown over the meeting screen, pointed at a button, gone on time or on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTipsTest extends AppTestBase {

    private ZMActivity activity;
    private FragmentManager fm;
    /**
     * Button the tips point at; its id is generated at setup so that an id passed to a tip
     * resolves to this view in the activity.
     */
    private Button anchor;

    @Before
    public void openMeetingScreen() {
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        anchor = new Button(activity);
        anchor.setId(View.generateViewId());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        // A 1000 px top margin leaves room above the button, so a tip placed over it fits inside
        // the 1600 px tall window measured in the first test.
        lp.topMargin = 1000;
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor, lp);
        fm = activity.getSupportFragmentManager();
    }

    @Test
    public void aJoinTipNamesTheUserSitsAboveItsButtonAndGoesAfterThreeSeconds() throws Exception {
        // The fragment is looked up afterwards under its class name, so showTip must add it under
        // exactly that tag.
        JoinTipFragment.showTip(fm, null, "申请人-李", JoinTipFragment.DEFAULT_TYPE, anchor.getId());
        // Running the main looper lets the pending fragment transaction commit before the lookup;
        // without it findFragmentByTag would return null.
        idleMain();
        JoinTipFragment tip = (JoinTipFragment) fm.findFragmentByTag(JoinTipFragment.class.getName());
        TextView message = tip.getTip().findViewById(R.id.txtMessage);
        assertEquals(app.getString(R.string.zm_msg_user_joined, "申请人-李"), message.getText().toString());
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at a fixed 720 by 1600 px gives both the tip and
        // the anchor real positions and heights to compare.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1600);
        ZMTip zmTip = tip.getTip();
        int[] tipPos = new int[2];
        int[] anchorPos = new int[2];
        zmTip.getLocationInWindow(tipPos);
        anchor.getLocationInWindow(anchorPos);
        // The tip's bottom edge must equal the anchor's top edge: an anchor top at 1000 with a tip
        // 300 px high needs the tip's top at 700.
        assertEquals(anchorPos[1], tipPos[1] + zmTip.getHeight());

        // After three seconds of looper time the fragment must be gone, and dismissIfShowing
        // reports false because no tip is left to close.
        idleFor(Duration.ofMillis(3000));
        assertNull(fm.findFragmentByTag(JoinTipFragment.class.getName()));
        assertFalse(JoinTipFragment.dismissIfShowing(fm));
    }

    @Test
    public void aMessageTipShowsTitleAndTextUntilDismissedByItsTag() throws Exception {
        // The tag is the key that isShowing and dismissTip use later; with a null title, the title
        // and icon must stay hidden, as the asserts below check.
        TipMessageHelper.showTip(fm, "TIP_YOU_ARE_HOST", null, "你现在是主持人", 0L);
        // A full minute of looper time shows that this tip, unlike the join tip, does not close by
        // itself.
        idleFor(Duration.ofMinutes(1));
        assertTrue(TipMessageHelper.isShowing(fm, "TIP_YOU_ARE_HOST"));
        TipMessageHelper tip = (TipMessageHelper) fm.findFragmentByTag("TIP_YOU_ARE_HOST");
        assertEquals(View.GONE, tip.getTip().findViewById(R.id.txtTitle).getVisibility());
        assertEquals(View.GONE, tip.getTip().findViewById(R.id.imgIcon).getVisibility());
        assertEquals("你现在是主持人", ((TextView) tip.getTip().findViewById(R.id.txtMessage)).getText().toString());

        // dismissTip returns true only when a tip under that tag was there to close; the repeat
        // call below must return false.
        assertTrue(TipMessageHelper.dismissTip(fm, "TIP_YOU_ARE_HOST"));
        idleMain();
        assertFalse(TipMessageHelper.isShowing(fm, "TIP_YOU_ARE_HOST"));
        assertFalse(TipMessageHelper.dismissTip(fm, "TIP_YOU_ARE_HOST"));
    }

    @Test
    public void aButtonTipClosesOnItsButtonAndLeavesOtherTipsAlone() throws Exception {
        // Arguments are set by hand under the keys message, button and anchor, so the fragment
        // must read them under exactly these names.
        Bundle args = new Bundle();
        args.putString("message", "会议正在录制");
        args.putString("button", "知道了");
        args.putInt("anchor", anchor.getId());
        ButtonMessageTipFragment tip = new ButtonMessageTipFragment();
        tip.setArguments(args);
        tip.show(fm, "recording");
        // A second tip under another tag checks that dismissing and clicking act only on the
        // matching tag.
        TipMessageHelper.showTip(fm, "other", null, "其他提示", 0L);
        idleMain();
        // The tag belongs to a TipMessageHelper, so ButtonMessageTipFragment.dismissTip must
        // refuse it and leave that tip open.
        assertFalse(ButtonMessageTipFragment.dismissTip(fm, "other"));

        // confirmButton is read as a field, so it has to be visible to this package; clicking it
        // must remove only the recording tip.
        tip.confirmButton.performClick();
        idleMain();
        assertNull(fm.findFragmentByTag("recording"));
        assertTrue(TipMessageHelper.isShowing(fm, "other"));
    }
}
