/*
 * Tests the work-log list screen: paging through the test server, pull to refresh, the retry
 * footer, and how results from the add and detail screens change the rows. Most tests call open,
 * which logs in and puts 10 extra rows ahead of the user's 2 seeded logs. That gives 12 on the
 * server, a first page of 10 and a last page of 2. The page field reads 1 after the first page and
 * -1 once the last page has loaded. Result code 101 from the detail removes the row and 102
 * replaces it. The list must still match the server's rows when the next page loads after such a
 * change.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.backend.Store;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Work-log list: pages of 10, load more, pull to refresh, the error footer, add and the detail results. */
@RunWith(RobolectricTestRunner.class)
public class JoblogListTest extends AppTestBase {

    private User user;

    private List<Map<String, Object>> logs() {
        return server.store.joblogs.get(user.ID);
    }

    /**
     * Each row is inserted at index 0, so the last one added, ID 509 and "日志9", ends up first, and
     * the seeded logs stay at the end.
     */
    private void addLogs(int count) {
        for (int i = 0; i < count; i++) {
            logs().add(0, Store.row("ID", 500 + i, "V1Name", "法律咨询", "V2Name", "来访咨询", "Des", "日志" + i,
                    "AddTime", "2024-06-01 10:00:00"));
        }
    }

    private JoblogListActivity_ open() throws Exception {
        user = login();
        addLogs(10);
        JoblogListActivity_ activity = Robolectric.setupActivity(JoblogListActivity_.class);
        idle();
        return activity;
    }

    private void scrollToBottom(JoblogListActivity_ activity) throws Exception {
        // Scrolls to the last adapter position and idles, which lets the list load its next page.
        activity.recyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);
        idle();
    }

    @Test
    public void pagesLoadOnTheFirstBottomHitUntilTheLastPage() throws Exception {
        JoblogListActivity_ activity = open();
        assertEquals(10, activity.joblogs.size());
        assertEquals("日志9", activity.joblogs.get(0).Des);
        assertEquals(1, activity.page);

        scrollToBottom(activity);
        // 10 + 2 rows. The short second page marks the end, setting page to -1 and the footer to
        // "没有更多了".
        assertEquals(12, activity.joblogs.size());
        assertEquals(-1, activity.page);
        assertEquals("没有更多了", activity.footerHolder.messageView.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        JoblogListActivity_ activity = open();
        logs().add(0, Store.row("ID", 900, "Des", "新日志"));
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        idle();
        // Still 10, with the new row first: a refresh reloads the first page and does not append.
        assertEquals(10, activity.joblogs.size());
        assertEquals("新日志", activity.joblogs.get(0).Des);
    }

    @Test
    public void theErrorFooterReloadsThePage() throws Exception {
        JoblogListActivity_ activity = open();
        // With no user, the next page request fails and the footer offers a retry.
        AppGlobal.mUser = null;
        scrollToBottom(activity);
        assertEquals("加载失败，点击重新加载！", activity.footerHolder.messageView.getText().toString());

        // Restoring the user and tapping the footer retries that page, giving all 12.
        AppGlobal.mUser = user;
        activity.footerHolder.messageView.performClick();
        idle();
        assertEquals(12, activity.joblogs.size());
    }

    @Test
    public void aLogAddedBeforeTheNextPageIsNotShownTwice() throws Exception {
        JoblogListActivity_ activity = open();
        activity.rightView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(JoblogAddActivity_.class.getName(), started.intent.getComponent().getClassName());
        // The server has the new row at its top before the add result arrives.
        logs().add(0, Store.row("ID", 800, "Des", "新日志"));
        Joblog added = new Joblog();
        added.ID = 800;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("item", added));
        // The result puts the added log at the top of the list: 10 + 1.
        assertEquals(11, activity.joblogs.size());
        assertEquals(800, activity.joblogs.get(0).ID);
        // Back on the list at its top, the new entry is in sight above the others.
        idle();
        assertTrue(activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.getTop() >= 0);

        scrollToBottom(activity);
        // The server now has 13 rows. The next page must not show again the row that the insert
        // pushed past the first page, so the list holds 13 and the row at index 10 appears once.
        assertEquals(logs().size(), activity.joblogs.size());
        assertEquals(1, java.util.Collections.frequency(activity.joblogs, activity.joblogs.get(10)));
    }

    @Test
    public void aLogDeletedBeforeTheNextPageLeavesNoneOut() throws Exception {
        JoblogListActivity_ activity = open();
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The server drops the first row, and the 101 result drops it from the list: 9 rows shown,
        // 11 on the server.
        logs().remove(0);
        shadowOf(activity).receiveResult(started.intent, 101, new Intent().putExtra("item", activity.joblogs.get(0)));

        scrollToBottom(activity);
        // A second scroll loads whatever remains. The list must end up with all 11 rows, none
        // skipped because the deleted row shifted the server's offsets.
        scrollToBottom(activity);
        assertEquals(logs().size(), activity.joblogs.size());
    }

    @Test
    public void aLogDeletedAfterTurningThePhoneLeavesTheListShowingTheRest() throws Exception {
        // No extra rows here, so the list holds only the 2 seeded logs.
        user = login();
        org.robolectric.android.controller.ActivityController<JoblogListActivity_> screen =
                Robolectric.buildActivity(JoblogListActivity_.class).setup();
        idle();
        screen.get().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        Joblog deleted = screen.get().joblogs.get(0);
        logs().remove(0);

        // The activity is recreated before the delete result arrives. The new instance must apply
        // the result and keep showing the one remaining log.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(started.intent, 101, new Intent().putExtra("item", deleted));
        idle();
        assertEquals(1, screen.get().joblogs.size());
        assertTrue(screen.get().joblogs.indexOf(deleted) < 0);
    }

    @Test
    public void theDetailResultRemovesOrReplacesTheRow() throws Exception {
        JoblogListActivity_ activity = open();
        Joblog first = activity.joblogs.get(0);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(JoblogDetailActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(first, started.intent.getSerializableExtra("joblogItem"));

        Joblog edited = new Joblog();
        edited.ID = first.ID;
        edited.Des = "改过的";
        // 102 replaces the row with the matching ID in place. After an idle the bound view shows
        // the new description.
        shadowOf(activity).receiveResult(started.intent, 102, new Intent().putExtra("item", edited));
        assertEquals("改过的", activity.joblogs.get(0).Des);
        idle();
        assertEquals("改过的", ((android.widget.TextView) activity.findViewById(com.alririx.lawyerapp.R.id.des)).getText().toString());

        // 101 with the same log removes its row: 10 − 1 = 9.
        shadowOf(activity).receiveResult(started.intent, 101, new Intent().putExtra("item", edited));
        assertEquals(9, activity.joblogs.size());
        assertTrue(activity.joblogs.indexOf(edited) < 0);
    }
}
