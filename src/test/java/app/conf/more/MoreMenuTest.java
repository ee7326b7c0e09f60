package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.chat.dialog.ParticipantsListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-meeting More menu, opened from the meeting screen's More button. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends AppTestBase {

    private final ConfMgr confMgr = ConfMgr.getInstance();
    private ConfActivityNormal conf;
    private CmmUser applicant;

    private void join(boolean asHost) {
        ParticipantsListTest.startSdk(app);
        confMgr.startConference(812345678L, "调解员-张明", asHost);
        applicant = confMgr.addUser("申请人-李", !asHost);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
    }

    private MoreOptionsTip openMore() throws Exception {
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        MoreOptionsTip tip = (MoreOptionsTip) conf.getSupportFragmentManager()
                .findFragmentByTag(MoreOptionsTip.class.getName());
        assertNotNull(tip);
        assertTrue(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        return tip;
    }

    @After
    public void leave() {
        confMgr.leaveConference();
    }

    @Test
    public void theHostLocksTheMeetingFromTheMoreMenu() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.optionsPanel.getVisibility());
        assertEquals(View.GONE, tip.nonHostActionPanel.getVisibility());
        assertFalse(tip.lockMeetingCheck.isChecked());

        tip.lockMeetingPanel.performClick();
        assertTrue(confMgr.getConfStatusObj().isConfLocked());
        assertTrue(tip.lockMeetingCheck.isChecked());
        // The option keeps the menu open; dismissIfShown closes it.
        assertTrue(MoreOptionsTip.dismissIfShown(conf.getSupportFragmentManager()));
        idle();
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
    }
}
