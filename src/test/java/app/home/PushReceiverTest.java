/*
 * Robolectric tests of the push receiver after login(). Starting push work must end in a bind
 * whose channel ID is kept in AppGlobal and uploaded to the test server's user record. A broadcast
 * reporting a clicked notification must mark that message looked at in the server store, broadcast
 * a new badge count, and start MainActivity the way the launcher does. The last test checks that a
 * message list already on screen updates the same message in place.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.alririx.lawyerapp.MainActivity;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.ui.activity.HomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.home.page.PushListFragment;
import badge.count.util.BadgeUtil;

/** Push registration: the bind result is uploaded, a clicked notification marks its message read. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends HomeTestBase {

    @Test
    public void uploadsTheChannelIdOnceBound() throws Exception {
        login();
        // idle() lets the bind result arrive; only then are the global channel ID and the uploaded
        // ChannelID compared.
        PushManager.startWork(app, 0, "lawyerapp-push");
        idle();
        assertEquals(AppGlobal.mBaiDuChannelId, server.store.users.get(0).get("ChannelID"));
        // The channel ID from the bind is expected to be exactly 32 characters long.
        assertEquals(32, AppGlobal.mBaiDuChannelId.length());
    }

    @Test
    public void aClickedNotificationMarksItsMessageRead() throws Exception {
        login();
        // The custom_content JSON names the message by its ID; the test expects ID 11 to be the
        // server store's second push, whose IsLook becomes 1.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("method", "method_notification_clicked").putExtra("custom_content", "{\"ID\":11}"));
        idle();
        assertEquals(1, server.store.pushes.get(1).get("IsLook"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The badge update must be the newest broadcast, so it is taken from the end of the list.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals(BadgeUtil.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        // The default of -1 makes a missing badge_count extra fail instead of passing as 0.
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        // The tap opens the app.
        Intent open = shadowOf(app).getNextStartedActivity();
        // A null intent is turned into a null class name so that nothing started is reported as a
        // failed comparison, not a NullPointerException.
        assertEquals(MainActivity.class.getName(), open == null ? null : open.getComponent().getClassName());
        // As the launcher opens it: a phone then brings the app back as left, not a new start over it.
        assertTrue(open.filterEquals(Intent.makeMainActivity(open.getComponent())) && (open.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0);
    }

    @Test
    public void aNotificationTappedWithItsMessageListInFrontShowsTheMessageRead() throws Exception {
        login();
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // Tab 1 is expected to show the push list under the fragment tag message, and layout()
        // gives the list a size so it binds its rows.
        home.switchTab(1);
        layout(home);
        PushListFragment list = (PushListFragment) home.getSupportFragmentManager().findFragmentByTag("message");
        // The first message starts with IsLook 0, and its own ID goes into the broadcast, so the
        // open list must change that same item.
        assertEquals(0, list.messages.get(0).IsLook);
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("method", "method_notification_clicked").putExtra("custom_content", "{\"ID\":" + list.messages.get(0).ID + "}"));
        // Laying out again after the broadcast lets the fragment apply the change before IsLook is
        // read.
        layout(home);
        assertEquals(1, list.messages.get(0).IsLook);
    }
}
