/*
 * Tests the waiting list adapter on its own. Setup starts a conference this user hosts, puts two
 * users on hold, and gives the adapter one WaitingUserItem for each user, in that order. The
 * adapter then backs a ListView that is set as a plain activity's content and populated. After a
 * row's admit button is pressed or its long-press menu removes a user, calling updateItem again is
 * what drops that row.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.androidlib.app.ZMActivity;

/** The host's waiting room: parties wait there until admitted, or are removed. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomTest extends AppTestBase {

    private final ConfMgr conf = ConfMgr.getInstance();
    private WaitingListAdapter adapter;
    private CmmUser li;
    private CmmUser wang;
    private ListView list;

    @Before
    public void twoPartiesWaiting() {
        conf.startConference(812345678L, "调解员-张明", true);
        conf.setPutOnHoldOnEntry(true);
        li = conf.addUser("申请人-李", false);
        wang = conf.addUser("被申请人-王", false);
        // Hold-on-entry is switched off again once both users are waiting.
        conf.setPutOnHoldOnEntry(false);
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        adapter = new WaitingListAdapter(activity);
        adapter.updateItem(new WaitingUserItem(li), null);
        adapter.updateItem(new WaitingUserItem(wang), null);
        list = new ListView(activity);
        // The list is set as the activity's content so that populateItems can lay out real rows to
        // click.
        activity.setContentView(list);
        list.setAdapter(adapter);
        shadowOf(list).populateItems();
    }

    @Test
    public void admitTakesThePartyIntoTheMeetingAndOffTheList() {
        assertEquals(2, adapter.getCount());
        // Rows keep the order in which items were added, so the second user is found at index 1.
        assertEquals(1, shadowOf(list).findIndexOfItemContainingText("被申请人-王"));
        View row = list.getChildAt(0);
        Button admit = row.findViewById(R.id.btnAdmin);
        assertEquals(app.getString(R.string.zm_btn_admit), admit.getText().toString());
        // The admit button on row 0 takes li off hold. Updating li's item afterwards removes that
        // row, which leaves wang at position 0.
        admit.performClick();
        assertFalse(conf.isUserOnHold(li));

        adapter.updateItem(new WaitingUserItem(li), null);
        assertEquals(1, adapter.getCount());
        assertEquals(wang.getNodeId(), adapter.getItemId(0));
        // The search filter keeps only matching names.
        adapter.updateItem(new WaitingUserItem(wang), "李");
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void theLongPressMenuRemovesThePartyFromTheMeeting() {
        // Long-pressing row 1 opens the menu dialog. Tapping its first entry must remove wang from
        // the conference entirely, while li stays on hold.
        list.getChildAt(1).performLongClick();
        tapRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
        assertNull(conf.getUserById(wang.getNodeId()));
        assertTrue(conf.isUserOnHold(li));
    }
}
