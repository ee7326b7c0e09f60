/*
 * Logs in, starts HomeActivity_ and checks each of its four tabs against the server's store:
 * banners and pending orders on home, the paged message list, the order sites with their own paged
 * lists, and the profile. Store rows are changed before start or between steps. EventBus events, a
 * push broadcast and activity recreation are what make the lists reload. startScreen logs in
 * before building the screen; tab switches tabs and lays out before finding the fragment by tag;
 * click lays out until the row exists; page finds an order site's child fragment by its position
 * field. The update offer shown on start is checked at the end.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.utils.StorageUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.backend.Store;
import com.alririx.lawyerapp.pojo.event.NewMessageEvent;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;
import com.alririx.lawyerapp.ui.activity.AboutActivity_;
import com.alririx.lawyerapp.ui.activity.HomeActivity_;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_;
import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity_;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.home.page.BaseListFragment;
import app.home.page.HomeFragment;
import app.home.page.OrderListFragment;
import app.home.page.ProfileFragment;
import app.home.page.ProfileRefreshListener;
import app.home.page.PushListFragment;
import app.home.page.RefreshListener2;
import app.home.page.RefreshListener3;
import badge.count.util.BadgeUtil;
import org.robolectric.android.controller.ActivityController;

/** The home screen after login: its four tabs and the update offered on start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeTestBase {

    private HomeActivity_ start() throws Exception {
        return startScreen().get();
    }

    /**
     * Logs in first, then builds the screen and lays it out so its lists have views before any
     * lookup.
     */
    private ActivityController<HomeActivity_> startScreen() throws Exception {
        login();
        ActivityController<HomeActivity_> screen = Robolectric.buildActivity(HomeActivity_.class).setup();
        layout(screen.get());
        return screen;
    }

    /**
     * The tab is switched and laid out before the lookup so that its fragment exists and has had a
     * layout pass. The cast is unchecked, so the caller's declared type must match the fragment
     * behind the tag.
     */
    private <T extends Fragment> T tab(HomeActivity_ activity, int index, String tag) throws Exception {
        activity.switchTab(index);
        layout(activity);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(HomeActivity_ activity, RecyclerView list, int position) throws Exception {
        layout(activity);
        // A page that arrived during the last pass changed the list after its layout: lay it out again.
        for (int i = 0; i < 10 && (list.isLayoutRequested() || list.findViewHolderForAdapterPosition(position) == null); i++) {
            layout(activity);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Returns the started class name, plus ":" and the named int extra (0 when absent), so one
     * string compares both the screen and the id.
     */
    private String startedActivity(HomeActivity_ activity, String extra) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + (extra == null ? "" : ":" + intent.getIntExtra(extra, 0));
    }

    @Test
    public void homeTabShowsBannersAndLatestOrders() throws Exception {
        HomeActivity_ activity = start();
        // Three indicator dots for the stored banners; the header's count shows the store's order
        // count; position 1 is the first order because the header takes position 0.
        HomeFragment home = tab(activity, 0, "home");
        assertEquals(3, home.bannerIndicator.getChildCount());
        assertEquals("" + server.store.orders.size(), ((TextView) home.headerView.findViewById(R.id.count_flag)).getText().toString());
        assertEquals(5, home.adapter.getItemCount());
        assertEquals("行政调解", ((TextView) home.listView.findViewById(R.id.productTitle)).getText().toString());
        click(activity, home.listView, 1);
        assertEquals(OrderDetailActivity_.class.getName() + ":" + home.orders.get(0).ID, startedActivity(activity, "ID"));
        // The footer's more button switches the tab host to tab 2, the orders tab.
        home.footerView.findViewById(R.id.moreBtn).performClick();
        assertEquals(2, activity.tabHost.getCurrentTab());
    }

    @Test
    public void theTabBarShowsTheFourTabsAndATapSwitches() throws Exception {
        HomeActivity_ activity = start();
        android.widget.TabWidget tabs = activity.tabHost.getTabWidget();
        // Four tabs, with tab 1 labelled by tab_message and laid out with a width; tapping it
        // selects it.
        assertEquals(4, tabs.getTabCount());
        assertEquals(app.getString(R.string.tab_message), ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertTrue(tabs.getChildTabViewAt(1).getWidth() > 0);
        tabs.getChildTabViewAt(1).performClick();
        layout(activity);
        assertEquals(1, activity.tabHost.getCurrentTab());
        assertTrue(tabs.getChildTabViewAt(1).isSelected());
    }

    @Test
    public void homeTabWithoutBannersOrPendingOrders() throws Exception {
        // No banners and every order's Stat set to 1: no dots, a count of 0, view type 4 at
        // position 1 and the more button gone.
        server.store.banners.clear();
        for (Map<String, Object> order : server.store.orders) order.put("Stat", 1);
        HomeActivity_ activity = start();
        HomeFragment home = tab(activity, 0, "home");
        assertEquals(0, home.bannerIndicator.getChildCount());
        assertEquals("0", ((TextView) home.headerView.findViewById(R.id.count_flag)).getText().toString());
        assertEquals(4, home.adapter.getItemViewType(1));
        assertEquals(View.GONE, home.footerView.findViewById(R.id.moreBtn).getVisibility());
    }

    @Test
    public void aSingleBannerStaysInPlace() throws Exception {
        // Keeps only the first banner in the store's list under key 1. After 9 s of idling the
        // pager is still on page 0, so a single banner is not turned.
        List<Map<String, Object>> banners = server.store.banners.get(1);
        banners.subList(1, banners.size()).clear();
        HomeActivity_ activity = start();
        HomeFragment home = tab(activity, 0, "home");
        assertEquals(1, home.bannerIndicator.getChildCount());
        idleFor(java.time.Duration.ofSeconds(9));
        assertEquals(0, home.bannerPager.getCurrentItem());
    }

    @Test
    public void theFirstBannerSwipesBackToTheLast() throws Exception {
        HomeActivity_ activity = start();
        HomeFragment home = tab(activity, 0, "home");
        // Scrolling left from the first of three banners wraps to index 2, the last.
        home.bannerPager.arrowScroll(View.FOCUS_LEFT);
        layout(activity);
        assertEquals(2, home.bannerIndicator.currentIndex);
        // A banner held stays.
        home.bannerPager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 9, 9, 0));
        idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(2, home.bannerIndicator.currentIndex);
    }

    @Test
    public void messagesTabPagesMarksReadAndFollowsLinks() throws Exception {
        HomeActivity_ activity = start();
        PushListFragment push = tab(activity, 1, "message");
        // A day's first row crops its picture to its square, as the others do.
        assertEquals("CENTER_CROP", "" + ((android.widget.ImageView) push.recyclerView.findViewById(R.id.headerImage)).getScaleType());
        assertEquals("新订单提醒", ((TextView) push.recyclerView.findViewById(R.id.titleValue)).getText().toString());
        // The first row shows its unread flag. Clicking it sets IsLook to 1 on the server, opens
        // order detail for ID 4, and the latest broadcast sets the badge count to 2.
        assertTrue(push.recyclerView.findViewById(R.id.unReadFlag).isShown());
        click(activity, push.recyclerView, 0);
        assertEquals(1, server.store.pushes.get(0).get("IsLook"));
        assertEquals(OrderDetailActivity_.class.getName() + ":4", startedActivity(activity, "ID"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals(BadgeUtil.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", -1));

        // The first page leaves room on the screen, so the last page follows at once.
        assertEquals(12, push.messages.size());
        // loadState is -1 and the footer shows the no-more text.
        assertEquals(-1, push.loadState);
        assertEquals("没有更多了", push.footerHolder.messageText.getText().toString());

        // Row 8 links to the orders tab, so the click moves the tab host to 2.
        click(activity, push.recyclerView, 8);
        assertEquals(2, activity.tabHost.getCurrentTab());

        // A pushed message makes the shown list reload.
        activity.switchTab(1);
        // A new row with ID 13 is put first in the store, then a push broadcast of the message
        // method arrives; after layout the list's first item is ID 13.
        server.store.pushes.add(0, Store.row("ID", 13, "Uid", 1, "Title", "新消息", "Url", "https://example.org/13", "Btime", "2024-06-01", "IsLook", 0));
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("method", "method_message").putExtra("message_string", "新消息"));
        layout(activity);
        assertEquals(13, push.messages.get(0).ID);
        // A web address opens in the app's web page.
        click(activity, push.recyclerView, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName() + " https://example.org/13", web.getComponent().getClassName() + " " + web.getStringExtra("url"));
    }

    @Test
    public void messagesTabRetriesAFailedPage() throws Exception {
        // The first page holds 10 rows. With an unreachable base URL, two layout passes fail the
        // next page and set loadState 2 with the retry text. Restoring the URL and tapping the
        // footer loads the last 2, giving 12.
        HomeActivity_ activity = start();
        activity.switchTab(1);
        idle();
        PushListFragment push = (PushListFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
        assertEquals(10, push.messages.size());
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:1/");
        layout(activity);
        layout(activity);
        assertEquals(2, push.loadState);
        assertEquals("加载失败，点击重新加载！", push.footerHolder.messageText.getText().toString());
        System.setProperty("lawyerapp.base_url", server.baseUrl());
        push.footerHolder.messageText.performClick();
        layout(activity);
        assertEquals(12, push.messages.size());
    }

    @Test
    public void aPushArrivingWhileAPageLoadsLeavesNoMessageOut() throws Exception {
        // Twenty extra read pushes make the list long enough to need several pages in an
        // 800-pixel-high window.
        for (int i = 101; i <= 120; i++) {
            server.store.pushes.add(0, Store.row("ID", i, "Uid", 1, "Title", "通知" + i, "Url", "", "Btime", "2024-06-01", "IsLook", 1));
        }
        HomeActivity_ activity = start();
        activity.switchTab(1);
        layout(activity, 800);
        PushListFragment push = (PushListFragment) activity.getSupportFragmentManager().findFragmentByTag("message");
        // At the bottom: page 2 is asked for; a push arrives before its answer, and the reload's page 1 follows.
        bottom(activity, push);
        // awaitIdle waits up to 10 s for background requests before each step goes on.
        AgnettyManager.awaitIdle(10000);
        server.store.pushes.add(0, Store.row("ID", 200, "Uid", 1, "Title", "新消息", "Url", "", "Btime", "2024-06-02", "IsLook", 0));
        EventBus.getDefault().post(new NewMessageEvent());
        AgnettyManager.awaitIdle(10000);
        // Page 2 answers first and the user is still at the bottom before page 1 answers.
        while (push.pageIndex != 2 && !shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        bottom(activity, push);
        AgnettyManager.awaitIdle(10000);
        layout(activity, 800);
        // At each shown position the message ID must equal the store's ID at that position, so the
        // merge neither skipped nor reordered rows.
        for (int i = 0; i < push.messages.size(); i++) {
            assertEquals(server.store.pushes.get(i).get("ID"), push.messages.get(i).ID);
        }
    }

    /**
     * Scrolls to the last item, then measures and lays out the whole window at exactly 1080 by
     * 800, so the list finds itself at the bottom and can ask for the next page.
     */
    private void bottom(HomeActivity_ activity, PushListFragment push) {
        push.recyclerView.scrollToPosition(push.adapter.getItemCount() - 1);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 800);
    }

    @Test
    public void ordersTabListsEachSiteAndReloadsAfterAnOrderChanges() throws Exception {
        HomeActivity_ activity = start();
        OrderListFragment orders = tab(activity, 2, "order");
        // Four site tabs. Site 0's list holds exactly the Count its site entry reports, and its
        // mode is -1.
        assertEquals(4, orders.indicator.getChildCount());
        assertEquals("待受理", ((TextView) orders.indicator.getChildAt(0)).getText().toString());
        BaseListFragment first = page(orders, 0);
        int count = orders.sites.get(0).Count;
        assertEquals(count, first.orders.size());
        assertEquals(-1, first.mode);
        click(activity, first.recyclerView, 0);
        assertEquals(OrderDetailActivity_.class.getName() + ":" + first.orders.get(0).ID, startedActivity(activity, "ID"));

        // Indicator child 3 selects page 3. Its empty list still gives one adapter item, laid out
        // across the full 1080-pixel width.
        orders.indicator.getChildAt(3).performClick();
        layout(activity);
        assertEquals(3, orders.viewPager.getCurrentItem());
        assertTrue(page(orders, 3).orders.isEmpty());
        assertEquals(1, page(orders, 3).adapter.getItemCount());
        // Its empty text stands across the list, centred as its layout has it.
        assertEquals(1080, page(orders, 3).recyclerView.getChildAt(0).getWidth());

        // The first order's Stat is set to 1 on the server and an OrderOperationEvent is posted;
        // on returning to the orders tab, site 0 shows one order fewer.
        server.store.order(first.orders.get(0).ID).put("Stat", 1);
        EventBus.getDefault().post(new OrderOperationEvent());
        activity.switchTab(0);
        tab(activity, 2, "order");
        assertEquals(count - 1, page(orders, 0).orders.size());
    }

    @Test
    public void anOrderFoundWithdrawnIsSoOnItsSiteListAndTheHomeTab() throws Exception {
        HomeActivity_ activity = start();
        BaseListFragment first = page(tab(activity, 2, "order"), 0);
        int id = first.orders.get(0).ID;
        // Stat -1 on the server; opening the order's detail screen changes the site row's status
        // text to the withdrawn label after one layout pass.
        server.store.order(id).put("Stat", -1);
        Robolectric.buildActivity(OrderDetailActivity_.class, new Intent().putExtra("ID", id)).setup();
        layout(activity);
        assertEquals("已撤销", ((TextView) first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusValue)).getText().toString());
        // ... and leaves the home tab's pending orders, shown again
        HomeFragment home = tab(activity, 0, "home");
        assertTrue(home.orders.stream().noneMatch(o -> o.ID == id));
    }

    @Test
    public void anOrderSiteRetriesAFailedPage() throws Exception {
        // Ten copies of order 1 with IDs 11 to 20 make site 0 need more than one page. The first
        // page holds 10, and after a failed second page and a retry the list holds 13.
        for (int id = 11; id <= 20; id++) {
            Map<String, Object> o = new java.util.HashMap<>(server.store.order(1));
            o.put("ID", id);
            server.store.orders.add(o);
        }
        HomeActivity_ activity = start();
        BaseListFragment first = page(tab(activity, 2, "order"), 0);
        assertEquals(10, first.orders.size());
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:1/");
        // Scrolling to position 10, past the tenth row, asks for the next page against the
        // unreachable URL.
        first.recyclerView.scrollToPosition(10);
        layout(activity);
        layout(activity);
        TextView footer = first.footerView.findViewById(R.id.text);
        assertEquals("加载失败，点击重新加载！", footer.getText().toString());
        System.setProperty("lawyerapp.base_url", server.baseUrl());
        footer.performClick();
        layout(activity);
        assertEquals(13, first.orders.size());
    }

    @Test
    public void anOrderFoundWithdrawnMovesToTheClosedSiteOnReturn() throws Exception {
        login();
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
        OrderListFragment orders = tab(home.get(), 2, "order");
        int id = page(orders, 0).orders.get(0).ID;
        server.store.order(id).put("Stat", -1);
        // The home screen is paused, not just covered, while the detail screen finds the order
        // withdrawn. On resume, site 0 no longer has it and site 3 does.
        home.pause();
        Robolectric.buildActivity(OrderDetailActivity_.class, new Intent().putExtra("ID", id)).setup();
        idle();
        home.resume();
        layout(home.get());
        assertTrue(page(orders, 0).orders.stream().noneMatch(o -> o.ID == id));
        assertTrue(page(orders, 3).orders.stream().anyMatch(o -> o.ID == id));
    }

    @Test
    public void turningThePhoneKeepsTheOrdersTabAndItsSite() throws Exception {
        ActivityController<HomeActivity_> screen = startScreen();
        OrderListFragment orders = tab(screen.get(), 2, "order");
        // Site 2 is chosen, then the screen is recreated with two layout passes; both the tab host
        // and the site pager come back at 2.
        orders.indicator.getChildAt(2).performClick();
        layout(screen.get());
        screen.recreate();
        layout(screen.get());
        layout(screen.get());
        assertEquals(2, screen.get().tabHost.getCurrentTab());
        orders = (OrderListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("order");
        assertEquals(2, orders.viewPager.getCurrentItem());
    }

    /**
     * Searches the orders tab's child fragments for the one whose position field equals the given
     * page and returns null when none matches. Every child is cast to BaseListFragment, so a child
     * of another type would throw.
     */
    private BaseListFragment page(OrderListFragment orders, int position) {
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (((BaseListFragment) f).position == position) return (BaseListFragment) f;
        }
        return null;
    }

    @Test
    public void profileTabShowsTheLawyerAndLinksOn() throws Exception {
        HomeActivity_ activity = start();
        ProfileFragment profile = tab(activity, 3, "profile");
        assertEquals("张律师", profile.nameView.getText().toString());
        assertEquals("明理律师事务所", profile.companyView.getText().toString());
        // Parallel arrays: the view at index i must start the screen at the same index.
        int[] ids = {R.id.span1Bg, R.id.video, R.id.joblog, R.id.aboutLabel};
        Class<?>[] screens = {MyProfileActivity_.class, VideoMeetingActivity.class, JoblogListActivity_.class, AboutActivity_.class};
        for (int i = 0; i < ids.length; i++) {
            profile.getView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), startedActivity(activity, null));
        }
    }

    @Test
    public void aListAnsweredWhileItsTabIsLeftShowsNoSpinnerOnReturn() throws Exception {
        HomeActivity_ activity = start();
        HomeFragment home = tab(activity, 0, "home");
        PushListFragment push = tab(activity, 1, "message");
        BaseListFragment site = page(tab(activity, 2, "order"), 0);
        ProfileFragment profile = tab(activity, 3, "profile");
        // Pairs each tab's refresh layout with a refresh listener built on that tab's fragment, in
        // tab order 0 to 3.
        SwipeRefreshLayout[] spinners = {home.refreshLayout, push.refreshView, site.swipeRefresh, profile.refreshLayout};
        SwipeRefreshLayout.OnRefreshListener[] pulls = {new app.home.page.RefreshListener(home), new RefreshListener2(push),
                new RefreshListener3(site), new ProfileRefreshListener(profile)};
        for (int i = 0; i < 4; i++) {
            activity.switchTab(i);
            layout(activity);
            // The list is pulled, and the user goes to another tab before its answer.
            synchronized (server) {
                spinners[i].setRefreshing(true);
                pulls[i].onRefresh();
                // (i + 1) % 4 moves to the next tab and wraps from 3 back to 0.
                activity.switchTab((i + 1) % 4);
                idleMain();
            }
            layout(activity);
            activity.switchTab(i);
            layout(activity);
            assertFalse("tab " + i, spinners[i].isRefreshing());
        }
        // After all four pulls site 0 holds 3 orders and the profile name is filled in, so the
        // answers that came back while each tab was left were applied.
        assertEquals(3, site.orders.size());
        assertEquals("张律师", profile.nameView.getText().toString());
    }

    @Test
    public void aTabAnsweredAfterTheHomeScreenClosedLeavesTheAppRunning() throws Exception {
        ActivityController<HomeActivity_> screen = startScreen();
        // The backend answers the profile only after the user left the app.
        synchronized (server) {
            screen.get().switchTab(3);
            idleMain();
            screen.pause().stop().destroy();
        }
        idle();
    }

    @Test
    public void offersTheNewVersionAndDownloadsItWithoutStorage() throws Exception {
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The offer shown on start names version 1.1 in its title.
        assertEquals(app.getString(R.string.update_title, "1.1"), shadowOf(dialog).getTitle().toString());
        // Android 13+ never grants the storage; the file goes to the app's own folder
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("downloaded", new File(StorageUtil.getFilePath(app, "app.apk")).exists());
    }

    @Test
    public void aDeclinedUpdateIsNotOfferedAgainWhenThePhoneTurns() throws Exception {
        ActivityController<HomeActivity_> screen = startScreen();
        // An offer still open when the phone turns is made again; a declined one is not.
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        screen.recreate();
        layout(screen.get());
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // After the recreate a new dialog is showing in place of the first.
        assertTrue(offer != first && offer.isShowing());
        // The negative button declines the offer; after another recreate the latest dialog is
        // still the declined one, so no new offer was made.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMain();
        screen.recreate();
        layout(screen.get());
        assertTrue(offer == ShadowAlertDialog.getLatestDialog());
    }
}
