package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.app.ZMActivity;

/** The waiting-room panel: the host admits everyone waiting at once. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomPanelTest extends AppTestBase {

    @Test
    public void admitAllLetsEveryoneInAndEmptiesTheList() {
        ConfMgr conf = ConfMgr.getInstance();
        conf.startConference(812345678L, "调解员-张明", true);
        conf.setPutOnHoldOnEntry(true);
        CmmUser li = conf.addUser("申请人-李", false);
        CmmUser wang = conf.addUser("被申请人-王", false);
        conf.setPutOnHoldOnEntry(false);
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SearchHost panel = new SearchHost(activity);
        activity.setContentView(panel);
        assertEquals(2, panel.adapter.getCount());

        panel.admitAllButton.performClick();

        assertFalse(conf.isUserOnHold(li));
        assertFalse(conf.isUserOnHold(wang));
        assertEquals(0, panel.adapter.getCount());
        assertTrue(conf.getUserList().contains(li));
    }
}
