package app.conf.more;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import us.zoom.androidlib.util.CompatUtils;

/**
 * The host's waiting-room panel: search, admit everyone, and the parties waiting. A party's row
 * comes as the party joins on hold, follows its status changes and goes when the party leaves.
 */
public class SearchHost extends LinearLayout {
    public Activity activity;
    public WaitingListAdapter adapter;
    public ListView listView;
    public Button admitAllButton;
    /** What the host searches the waiting names for (SearchClickListener asks the screen for it). */
    public String filter;
    /** The screen's Search box open for this panel: it goes with the panel, and once no one waits, as the search does. */
    public android.app.Dialog searchBox;

    private final SdkConfUIBridge.SimpleSDKConfUIListener listener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            update(userId);
            return true;
        }

        @Override
        public boolean onUserJoinEvent(java.util.List<Long> userIds) {
            for (long userId : userIds) {
                update(userId);
            }
            return true;
        }

        @Override
        public boolean onUserLeftEvent(java.util.List<Long> userIds) {
            for (long userId : userIds) {
                int index = adapter.findPositionByNodeId(userId);
                if (index >= 0) {
                    adapter.mItemList.remove(index);
                }
                // The Remove menu of one who left goes with their row.
                if (WaitingUserItem.menu != null && WaitingUserItem.menuNodeId == userId) {
                    WaitingUserItem.menu.dismiss();
                }
            }
            adapter.notifyDataSetChanged();
            showWhileAnyoneWaits();
            return true;
        }
    };

    public SearchHost(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        Button search = new Button(activity);
        search.setText(R.string.zm_btn_search);
        search.setOnClickListener(new SearchClickListener(this));
        addView(search);
        admitAllButton = new Button(activity);
        admitAllButton.setText(R.string.zm_btn_admit_all);
        admitAllButton.setOnClickListener(new AdmitAllClickListener(this));
        addView(admitAllButton);
        adapter = new WaitingListAdapter(activity);
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            update(user.getNodeId());
        }
    }

    public void update(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user != null) {
            // The Remove menu of one let in goes with their row.
            if (WaitingUserItem.menu != null && WaitingUserItem.menuNodeId == userId && !ConfMgr.getInstance().isUserOnHold(user)) {
                WaitingUserItem.menu.dismiss();
            }
            // The adapter lowercases only the names, so it gets the text lowercased (spaces around it aside).
            adapter.updateItem(new WaitingUserItem(user), filter == null ? null : filter.trim().toLowerCase(CompatUtils.a()));
            // One who starts waiting takes the place they came in at, as the panel opened afresh lists them.
            adapter.mItemList.sort(java.util.Comparator.comparingInt(item -> ConfMgr.getInstance().getUserList().indexOf(ConfMgr.getInstance().getUserById(item.nodeId))));
            adapter.notifyDataSetChanged();
        }
        showWhileAnyoneWaits();
    }

    /** The panel shows while anyone waits in the waiting room. */
    private void showWhileAnyoneWaits() {
        boolean waiting = false;
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            waiting |= ConfMgr.getInstance().isUserOnHold(user);
        }
        setVisibility(waiting ? VISIBLE : GONE);
        // The search was for those who waited: the next ones to wait are all listed.
        if (!waiting) {
            filter = null;
            dismissSearchBox();
        }
    }

    /** Shows only the waiting people whose names hold the text; an empty one shows them all. */
    public void setFilter(String filter) {
        this.filter = filter;
        // Listed again from the start, so that everyone keeps the place they came in at.
        adapter.mItemList.clear();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            update(user.getNodeId());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SdkConfUIBridge.getInstance().addListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        SdkConfUIBridge.getInstance().removeListener(listener);
        // A row's Remove menu left open goes with the panel: one no longer host or co-host removes no one.
        if (WaitingUserItem.menu != null) {
            WaitingUserItem.menu.dismiss();
        }
        dismissSearchBox();
        super.onDetachedFromWindow();
    }

    private void dismissSearchBox() {
        if (searchBox != null) {
            searchBox.dismiss();
        }
    }
}
