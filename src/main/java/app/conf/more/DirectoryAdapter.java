/*
 * A RecyclerView adapter that turns buddy groups and their contacts into one flat, pinned-section
 * contact list with two sections, each opened by a title row. The constructor creates the fixed
 * title rows and buckets. updateGroup and addOrUpdateGroup fill those buckets or the dynamic
 * groups list with contact rows. buildItemList flattens titles, group headers and expanded
 * children into items, which refreshItems swaps in either at once or after a 2-second debounce on
 * the shared Handler. Holders forward clicks to toggleGroup, which splices a group's children in
 * or out of items in place and posts EventBus events for contacts, long presses and the invite
 * row.
 */
package app.conf.more;

import app.core.AppContextHolder;
import app.conf.events.ContactLongPressEvent;
import app.conf.events.ContactSelectedEvent;
import app.conf.events.GroupLongPressEvent;
import app.conf.events.SyncRequestEvent;
import app.meeting.session.state.AppSettingsStore;
import app.ui.dialog2.pinned.PinnedSectionAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerView;

/**
 * 通讯录界面的Adapter
 */
public class DirectoryAdapter extends RecyclerView.Adapter implements PinnedSectionAdapter {

    /**
     * 自己的群组
     */
    public DirectoryAdapter.GroupItem myGroupsHeader;

    /**
     * 公司通讯录
     */
    public DirectoryAdapter.GroupItem directoryHeader;

    /**
     * 公司联系人
     */
    public DirectoryAdapter.GroupItem companyContactsGroup;

    /**
     * 自动应答群组
     */
    public DirectoryAdapter.GroupItem autoAnswerGroup;

    /**
     * 标星联系人
     */
    public DirectoryAdapter.GroupItem starGroup;

    /**
     * 手机联系人
     */
    public DirectoryAdapter.GroupItem phoneGroup;

    /**
     * 外部联系人
     */
    public DirectoryAdapter.GroupItem externalGroup;

    /**
     * Room
     */
    public DirectoryAdapter.GroupItem roomGroup;

    /**
     * 是否开启同步群组功能
     */
    public boolean syncUserGroupOn;

    /**
     * 其它群组
     */
    public List<DirectoryAdapter.GroupItem> groups = new ArrayList<>();

    /**
     * adapter中显示的列表
     */
    public List<Object> items = new ArrayList<>();

    public Context context;
    /**
     * Not assigned in this class; toggleGroup only adjusts the pinned header when this holds a
     * PinnedSectionRecyclerView whose layout manager is a LinearLayoutManager.
     */
    public RecyclerView recyclerView;

    /**
     * 创建过的ViewHolder
     */
    public List<WeakReference<DirectoryAdapter.BaseHolder>> holders = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; the queued refresh tasks rebuild items and call notifyDataSetChanged, which
     * RecyclerView requires on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * 已绑定联系人的标识
     */
    public List<String> recentlyBoundNames = new ArrayList<>();
    /**
     * Non-null exactly while a delayed RefreshTask is queued; refreshItems uses it to fold
     * repeated non-forced requests into one rebuild and to cancel that rebuild when a forced one
     * happens first.
     */
    public Runnable pendingRefresh;
    /**
     * Every holder from onCreateViewHolder gets this listener and casts it to AdapterListenerImpl
     * on click, so assigning another ItemListener implementation here makes those casts throw.
     */
    public DirectoryAdapter.ItemListener itemListener = new DirectoryAdapter.AdapterListenerImpl();

    /**
     * The sync flag is read only here, so updateGroup and buildItemList keep using the value
     * captured when the adapter was built.
     */
    public DirectoryAdapter() {
        this.context = AppContextHolder.getContext();

        Resources resources = context.getResources();

        syncUserGroupOn = PTApp.getInstance().isSyncUserGroupON();


        // Type 0 rows render through CategoryHolder and show title, while type 1 rows render
        // through GroupHeaderHolder and show the group's name, which is why each bucket below gets
        // a fresh group object just to carry its name.
        myGroupsHeader = new DirectoryAdapter.GroupItem();
        myGroupsHeader.type = 0;
        myGroupsHeader.title = resources.getString(R.string.zm_mm_lbl_my_groups_68451);

        directoryHeader = new DirectoryAdapter.GroupItem();
        directoryHeader.type = 0;
        directoryHeader.title = resources.getString(R.string.zm_mm_lbl_company_directory_68451);

        companyContactsGroup = new DirectoryAdapter.GroupItem();
        companyContactsGroup.type = 1;
        companyContactsGroup.group = new MMZoomBuddyGroup();
        companyContactsGroup.group.setName(resources.getString(R.string.zm_mm_lbl_company_contacts_68451));

        autoAnswerGroup = new DirectoryAdapter.GroupItem();
        autoAnswerGroup.type = 1;
        autoAnswerGroup.group = new MMZoomBuddyGroup();
        autoAnswerGroup.group.setName(resources.getString(R.string.zm_mm_lbl_auto_answer_contacts_68451));

        // The star bucket uses PinnedGroupItem, whose sort lifts one flagged contact to the top;
        // the phone bucket uses PhoneGroupItem, which keeps an invite placeholder as its last
        // child.
        starGroup = new DirectoryAdapter.PinnedGroupItem();
        starGroup.type = 1;
        starGroup.group = new MMZoomBuddyGroup();
        starGroup.group.setName(resources.getString(R.string.zm_mm_lbl_star_contacts_68451));

        phoneGroup = new DirectoryAdapter.PhoneGroupItem();
        phoneGroup.type = 1;
        phoneGroup.group = new MMZoomBuddyGroup();
        phoneGroup.group.setName(resources.getString(R.string.zm_mm_lbl_phone_contacts_68451));

        externalGroup = new DirectoryAdapter.GroupItem();
        externalGroup.type = 1;
        externalGroup.group = new MMZoomBuddyGroup();
        externalGroup.group.setName(resources.getString(R.string.zm_mm_lbl_external_contacts_68451));

        roomGroup = new DirectoryAdapter.GroupItem();
        roomGroup.type = 1;
        roomGroup.group = new MMZoomBuddyGroup();
        roomGroup.group.setName(resources.getString(R.string.zm_mm_lbl_room_contacts_68451));


        // When the setting asks for collapsed groups, every bucket starts collapsed; appendGroup
        // only flattens children of expanded buckets.
        if (!AppSettingsStore.getInstance().collapseContactGroupsByDefault()) {
            //"标星联系人"与"外部联系人"默认展开
            starGroup.expanded = true;
            externalGroup.expanded = true;
        }
    }

    /**
     * Routes one batch of contacts by group: company groups go to companyContactsGroup when sync
     * is off and are dropped when it is on; types 0, 10 and 50 go to the external, phone and
     * auto-answer buckets; types 4 and 61 are ignored; room groups go to roomGroup; any other
     * group merges into the dynamic entry with the same XMPP id or becomes a new entry. With
     * refresh set, the rebuild is debounced, not immediate.
     */
    public void updateGroup(MMZoomBuddyGroup group, Collection<IMAddrBookItem> contacts, boolean refresh) {
        // With sync on, buildItemList shows the dynamic groups under the second title instead of
        // companyContactsGroup, and company groups never enter them through this method.
        if (syncUserGroupOn && group.isInCompanyContacts()) {
            return;
        }
        if (!syncUserGroupOn && group.isInCompanyContacts()) {
            companyContactsGroup.appendItems(contacts);
            // Keeps the reported member count so the header can show a total larger than the
            // contacts loaded so far; getDisplayCount takes the larger of the two.
            companyContactsGroup.group.setBuddyCount(group.getBuddyCount());
        } else {
            switch (group.getType()) {
                case 0:
                    externalGroup.appendItems(contacts);
                    break;
                case 10:
                    phoneGroup.appendItems(contacts);
                    break;
                case 4:
                case 61:
                    // 这两种类型的群组不在此处添加
                    break;
                case 50:
                    autoAnswerGroup.appendItems(contacts);
                    break;
                default:
                    // Checked only after the fixed type cases, so a room group of type 0, 10, 50,
                    // 4 or 61 is handled by those cases instead.
                    if (group.isZoomRoomGroup()) {
                        roomGroup.appendItems(contacts);
                        break;
                    }
                    // Linear scan by XMPP id; two groups whose ids are both null also match, since
                    // TextUtils.equals treats two nulls as equal.
                    boolean matchExist = false;
                    for (GroupItem item : groups) {
                        if (item.group != null && TextUtils.equals(group.getXmppGroupID(), item.group.getXmppGroupID())) {
                            item.appendItems(contacts);
                            matchExist = true;
                            break;
                        }
                    }
                    if (matchExist) {
                        break;
                    }
                    // New dynamic groups get type 1 so they render as expandable headers; title is
                    // filled although GroupHeaderHolder shows the group's name.
                    GroupItem groupItem = new GroupItem();
                    groupItem.type = 1;
                    groupItem.group = group;
                    groupItem.title = group.getName();
                    // Passing false leaves each child's lastUpdated at 0, so BaseHolder.bind gives
                    // them the normal background, not the highlight.
                    groupItem.addItems(contacts, false);
                    groups.add(groupItem);
                    break;
            }
        }

        // Debounced, so several batches arriving within 2 seconds produce one rebuild.
        if (refresh) {
            refreshItems(false);
        }
    }

    /**
     * Looks the group up by XMPP id through the messenger, then either replaces the group object
     * and timestamp on the matching dynamic entry or creates a new entry filled with the members
     * the sync instance reports. Unlike updateGroup it rebuilds at once and stamps lastUpdated so
     * the header shows highlighted. A GroupRefreshTask is queued for 1500 ms later. An empty id,
     * or a null messenger, group or converted group, returns without any change.
     */
    public void addOrUpdateGroup(String xmppGroupId) {
        if (TextUtils.isEmpty(xmppGroupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddyGroup ZoomBuddyGroup = zoomMessenger.getBuddyGroupByXMPPId(xmppGroupId);
        if (ZoomBuddyGroup == null) {
            return;
        }
        MMZoomBuddyGroup group = MMZoomBuddyGroup.fromZoomBuddyGroup(ZoomBuddyGroup);
        if (group == null) {
            return;
        }

        // Same rule as updateGroup: with sync on, company groups never enter groups.
        if (syncUserGroupOn && group.isInCompanyContacts()) {
            return;
        }
        boolean matchExist = false;
        for (GroupItem existItem : groups) {
            if (existItem.group != null && TextUtils.equals(group.getXmppGroupID(), existItem.group.getXmppGroupID())) {
                // The existing children list is kept as is; only the group object and the
                // timestamp are replaced.
                existItem.group = group;
                // A fresh timestamp makes BaseHolder.bind paint this header light blue when it is
                // bound within 1200 ms.
                existItem.lastUpdated = System.currentTimeMillis();
                matchExist = true;
                break;
            }
        }
        if (!matchExist) {
            ZMBuddySyncInstance sync = ZMBuddySyncInstance.getInsatance();
            GroupItem groupItem = new GroupItem();
            groupItem.type = 1;
            groupItem.group = group;
            groupItem.lastUpdated = System.currentTimeMillis();
            // Members are read by the group's id, while the match above used the XMPP id.
            Set<String> members = sync.getBuddiesInBuddyGroup(group.getId());
            List<IMAddrBookItem> contacts = new ArrayList<>();
            if (!CollectionsUtil.b(members)) {
                for (String jid : members) {
                    // A member whose buddy lookup finds nothing is skipped.
                    IMAddrBookItem contactItem = sync.getBuddyByJid(jid, true);
                    if (contactItem != null) {
                        contacts.add(contactItem);
                    }
                }
            }
            groupItem.addItems(contacts, false);
            groups.add(groupItem);
        }
        // Forced, so the new or updated header appears at once; this also cancels any queued
        // debounced rebuild.
        refreshItems(true);
        // Runs 1500 ms later, just after the 1200 ms highlight window that BaseHolder.bind uses
        // has ended.
        handler.postDelayed(new GroupRefreshTask(this, group), 1500);
    }

    /**
     * Required by PinnedSectionAdapter; it does nothing here.
     */
    @Override
    public void onDataReset() {

    }

    /**
     * 重新组装列表
     *
     * @param forceRefresh 是否立即刷新
     */
    public void refreshItems(boolean forceRefresh) {
        // Rebuilds synchronously and drops any queued RefreshTask, which would only repeat the
        // same rebuild.
        if (forceRefresh) {
            items.clear();
            items.addAll(buildItemList());
            notifyDataSetChanged();
            if (pendingRefresh != null) {
                handler.removeCallbacks(pendingRefresh);
                pendingRefresh = null;
            }
        } else if (pendingRefresh == null) {
            pendingRefresh = new DirectoryAdapter.RefreshTask();
            handler.postDelayed(pendingRefresh, 2000);
        }
    }

    /**
     * PlaceholderItem is tested before GroupItem because it is a GroupItem subclass whose type
     * field stays 0, and it must map to 3 for the invite row. Positions out of range and null
     * entries fall back to 0, the title layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            Object obj = items.get(position);
            if (obj == null) {
                return 0;
            } else if (obj instanceof DirectoryAdapter.PlaceholderItem) {
                return 3;
            } else if (obj instanceof DirectoryAdapter.GroupItem) {
                // 2 for contact rows, 1 for group headers and buckets, 0 for the two section
                // titles.
                return ((GroupItem) obj).type;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        DirectoryAdapter.BaseHolder baseHolder;
        switch (type) {
            case 1:
                baseHolder = new DirectoryAdapter.GroupHeaderHolder(View.inflate(context, R.layout.zm_directory_cate_expand_item, null));
                break;
            case 2:
                baseHolder = new DirectoryAdapter.IMAddressHolder(new IMAddrBookItemView(context));
                break;
            case 3:
                baseHolder = new DirectoryAdapter.InvitePhoneHolder(View.inflate(context, R.layout.zm_item_invite_phone_address, null));
                break;
            default:
                // Type 0 and any unknown type use the section title layout.
                baseHolder = new DirectoryAdapter.CategoryHolder(View.inflate(context, R.layout.zm_directory_cate_item, null));
                break;
        }
        baseHolder.listener = itemListener;
        // Held weakly so this list does not keep holders alive once RecyclerView releases them.
        holders.add(new WeakReference<>(baseHolder));
        return baseHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only BaseHolder subclasses.
        DirectoryAdapter.BaseHolder baseHolder = (DirectoryAdapter.BaseHolder) holder;
        Object item = getItem(position);
        if (item == null) {
            return;
        }
        // bind picks the highlight or normal background before the subclass fills in content.
        baseHolder.bind(item);
        if (item instanceof DirectoryAdapter.GroupItem) {
            DirectoryAdapter.GroupItem groupItem = (DirectoryAdapter.GroupItem) item;
            // Only contact rows carry a contact; each bind appends its h field, with repeats not
            // filtered.
            if (groupItem.contact != null) {
                recentlyBoundNames.add(groupItem.contact.h);
            }
        }
    }

    /**
     * Called by the pinned-section view; only type 1 rows can report expanded, and the cast holds
     * because type 1 only comes from a GroupItem.
     */
    @Override
    public boolean isGroupExpanded(int position) {
        if (getItemViewType(position) == 1) {
            return ((DirectoryAdapter.GroupItem) getItem(position)).expanded;
        }
        return false;
    }

    /**
     * Returns null outside 0 to size minus one, which onBindViewHolder treats as nothing to bind.
     */
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Debounced rebuild queued by refreshItems; clearing pendingRefresh at the end lets the next
     * non-forced request queue a new one.
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            items.clear();
            items.addAll(buildItemList());
            notifyDataSetChanged();
            pendingRefresh = null;
        }
    }

    /**
     * One list row: section title, group header, contact row or, through PlaceholderItem, the
     * invite row, with type choosing which. A header owns its contact rows in children; expanded
     * and sorted hold display state, and lastUpdated drives the highlight in BaseHolder.bind.
     */
    public static class GroupItem {
        public int type;
        public List<DirectoryAdapter.GroupItem> children;
        public IMAddrBookItem contact;
        public MMZoomBuddyGroup group;
        public boolean sorted;
        public String title;
        public boolean expanded;
        public long lastUpdated;

        public void clearChildren() {
            if (children != null) {
                children.clear();
            }
        }

        /**
         * Sorts once per change: addItems resets sorted, so the next call sorts again, while
         * repeated expands and rebuilds reuse the order.
         */
        public void sortChildren() {
            if (!sorted) {
                Collections.sort(children, new DirectoryAdapter.ContactNameComparator());
                sorted = true;
            }
        }

        /**
         * Two contact rows are equal when their contacts are equal, which lets the HashSet in
         * addItems drop a contact added twice; rows without a contact fall back to identity.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof DirectoryAdapter.GroupItem)) {
                return super.equals(obj);
            }
            IMAddrBookItem contact = ((DirectoryAdapter.GroupItem) obj).contact;
            if (contact != null && this.contact != null) {
                return contact.equals(this.contact);
            }
            return super.equals(obj);
        }

        /**
         * Follows equals for contact rows so the HashSet in addItems can find duplicates.
         */
        @Override
        public int hashCode() {

            if (contact != null) {
                return contact.hashCode();
            }
            return super.hashCode();
        }

        public void appendItems(Collection<IMAddrBookItem> items) {
            addItems(items, false);
        }

        /**
         * Wraps each contact in a type 2 row bound to this group and merges it through a HashSet,
         * so a row for an equal contact already present is kept and the new one dropped. The set
         * is copied back into a list in hash order, which is why sorted is reset. A null
         * collection leaves children and sorted unchanged.
         */
        public void addItems(Collection<IMAddrBookItem> items, boolean updateUI) {
            if (items == null) {
                return;
            }
            sorted = false;
            if (children == null) {
                children = new ArrayList<>();
            }

            Set<DirectoryAdapter.GroupItem> set = new HashSet<>(children);
            for (IMAddrBookItem item : items) {
                DirectoryAdapter.GroupItem groupItem = new DirectoryAdapter.GroupItem();
                groupItem.contact = item;
                groupItem.group = group;
                groupItem.type = 2;
                // With updateUI true each new row is stamped, so BaseHolder.bind highlights it if
                // bound within 1200 ms.
                if (updateUI) {
                    groupItem.lastUpdated = System.currentTimeMillis();
                }
                set.add(groupItem);
            }
            children = new ArrayList<>(set);
        }

        /**
         * The larger of loaded children and the reported buddy count; for example 3 loaded with a
         * count of 40 shows 40, while 5 loaded with a count of 2 shows 5.
         */
        public int getDisplayCount() {
            int count = children == null ? 0 : children.size();
            if (group != null && group.getBuddyCount() > count) {
                count = group.getBuddyCount();
            }
            return count;
        }

        /**
         * buildItemList hides the external, auto-answer and room buckets while this is true.
         */
        public boolean hasNoChildren() {
            return getDisplayCount() == 0;
        }
    }

    /**
     * Orders contact rows by the contact's c field using a PRIMARY-strength collator built from
     * CompatUtils.a(), so case and accent differences alone do not separate names; null keys
     * compare as empty text.
     */
    public static class ContactNameComparator implements Comparator {
        public Collator collator;

        public ContactNameComparator() {
            collator = Collator.getInstance(CompatUtils.a());
            collator.setStrength(Collator.PRIMARY);
        }

        public int compare(Object lhs, Object rhs) {
            DirectoryAdapter.GroupItem item1 = (DirectoryAdapter.GroupItem) lhs;
            DirectoryAdapter.GroupItem item2 = (DirectoryAdapter.GroupItem) rhs;
            // Rows without a contact go last; for example a placeholder row compared with a
            // contact row returns 1, so the placeholder ends up after it.
            if ((item1 == null || item1.contact == null) && (item2 == null || item2.contact == null)) {
                return 0;
            }

            if (item1 == null || item1.contact == null) {
                return 1;
            }

            if (item2 == null || item2.contact == null) {
                return -1;
            }

            String key1 = item1.contact.c;
            String key2 = item2.contact.c;
            if (key1 == null) {
                key1 = "";
            }
            if (key2 == null) {
                key2 = "";
            }
            return collator.compare(key1, key2);
        }
    }

    /**
     * Orders group headers by group name with the same collator setup; headers with no group go
     * last.
     */
    public static class GroupNameComparator implements Comparator {
        public Collator collator;

        public GroupNameComparator() {
            collator = Collator.getInstance(CompatUtils.a());
            collator.setStrength(Collator.PRIMARY);
        }

        public int compare(Object lhs, Object rhs) {
            DirectoryAdapter.GroupItem item1 = (DirectoryAdapter.GroupItem) lhs;
            DirectoryAdapter.GroupItem item2 = (DirectoryAdapter.GroupItem) rhs;
            if (item1.group == null && item2.group == null) {
                return 0;
            }

            if (item1.group == null) {
                return 1;
            }

            if (item2.group == null) {
                return -1;
            }
            String key1 = item1.group.getName();
            String key2 = item2.group.getName();
            return collator.compare(key1, key2);
        }
    }

    /**
     * Marker row for the phone bucket's invite entry; getItemViewType maps it to 3 and toggleGroup
     * turns a click on it into a SyncRequestEvent.
     */
    public static class PlaceholderItem extends DirectoryAdapter.GroupItem {
    }

    /**
     * After the name sort, moves the first child whose contact has C set to the front and leaves
     * the rest in name order; rows X, Y, Z with only Y flagged become Y, X, Z. This runs on every
     * call even when the base sort is skipped, and repeating it leaves the order unchanged since
     * the flagged row is already first.
     */
    public static class PinnedGroupItem extends DirectoryAdapter.GroupItem {
        @Override
        public void sortChildren() {
            super.sortChildren();

            if (CollectionsUtil.b(children)) {
                return;
            }

            int pinIndex = -1;

            for (int i = 0; i < children.size(); i++) {
                DirectoryAdapter.GroupItem groupItem = children.get(i);
                if (groupItem.contact != null && groupItem.contact.C) {
                    pinIndex = i;
                    break;
                }
            }
            if (pinIndex != -1) {
                DirectoryAdapter.GroupItem groupItem = children.remove(pinIndex);
                children.add(0, groupItem);
            }
        }
    }

    /**
     * The constructor and clearChildren each seed one PlaceholderItem, and appendItems takes the
     * trailing one off before the HashSet merge, which would scatter it, then adds it back at the
     * end.
     */
    public static class PhoneGroupItem extends DirectoryAdapter.GroupItem {
        public PhoneGroupItem() {
            children = new ArrayList<>();
            children.add(new DirectoryAdapter.PlaceholderItem());
        }

        @Override
        public void clearChildren() {
            children = new ArrayList<>();
            children.add(new DirectoryAdapter.PlaceholderItem());
        }

        @Override
        public void appendItems(Collection<IMAddrBookItem> items) {
            // 去除列表末尾的邀请按钮
            if (!CollectionsUtil.b(children) && children.get(children.size() - 1) instanceof DirectoryAdapter.PlaceholderItem) {
                children.remove(children.size() - 1);
            }
            super.appendItems(items);
            // 重新添加邀请按钮
            children.add(new DirectoryAdapter.PlaceholderItem());
        }

        /**
         * Subtracts one for the invite row when loaded rows are counted: 4 contacts plus the
         * placeholder is 5 children and shows 4, while a reported count of 10 shows 10.
         */
        @Override
        public int getDisplayCount() {
            int count = children == null ? 0 : children.size();
            if (group != null && group.getBuddyCount() > count) {
                count = group.getBuddyCount();
            } else {
                count = count - 1;
            }
            return count;
        }
    }

    /**
     * Invite row; a click forwards the bound placeholder to toggleGroup, which posts a
     * SyncRequestEvent.
     */
    public static class InvitePhoneHolder extends DirectoryAdapter.BaseHolder implements View.OnClickListener {
        public DirectoryAdapter.PlaceholderItem placeholder;

        public InvitePhoneHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(Object contact) {
            // Any other object leaves the previous placeholder in place.
            if (contact instanceof DirectoryAdapter.PlaceholderItem) {
                placeholder = (DirectoryAdapter.PlaceholderItem) contact;
            }
        }

        @Override
        public void onClick(View view) {
            if (placeholder != null && listener != null) {
                ((DirectoryAdapter.AdapterListenerImpl) listener).onItemClick(placeholder);
            }
        }
    }

    /**
     * Section title row; it never receives clicks because no listener is set on its view.
     */
    public static class CategoryHolder extends DirectoryAdapter.BaseHolder {
        public TextView titleView;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtCateName);
        }

        @Override
        public void bindItem(Object contact) {
            if (contact instanceof DirectoryAdapter.GroupItem) {
                titleView.setText(((DirectoryAdapter.GroupItem) contact).title);
            }
            // Runs after the background chosen in bind, so section titles always end up plain
            // white.
            itemRoot.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.zm_white));
        }
    }

    /**
     * Expandable group header; a click goes to toggleGroup, and a long press posts
     * GroupLongPressEvent only for type 500 groups, the type buildItemList shows in the first
     * section when the personal-group option is 1.
     */
    public static class GroupHeaderHolder extends DirectoryAdapter.BaseHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView expandIcon;
        public TextView nameView;
        public TextView countView;

        public DirectoryAdapter.GroupItem group;

        public GroupHeaderHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtCateName);
            expandIcon = itemView.findViewById(R.id.imgCateExpand);
            countView = itemView.findViewById(R.id.txtCount);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bindItem(Object contact) {
            if (contact instanceof DirectoryAdapter.GroupItem) {
                group = (DirectoryAdapter.GroupItem) contact;
                // Rows with no group keep whatever name and count the recycled view last showed.
                if (group.group != null) {
                    nameView.setText(group.group.getName());
                    countView.setText("" + group.getDisplayCount());
                }
                // toggleGroup calls notifyItemChanged on the header after each flip, so the icon
                // is rebound with the new state.
                expandIcon.setImageResource(group.expanded ? R.drawable.zm_directory_group_expand : R.drawable.zm_directory_group_unexpand);
            }
        }

        @Override
        public void onClick(View view) {
            if (group != null && listener != null) {
                ((DirectoryAdapter.AdapterListenerImpl) listener).onItemClick(group);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (group != null && group.group != null && group.group.getType() == 500) {
                EventBus.getDefault().post(new GroupLongPressEvent(this.group.group));
                return true;
            }
            // Not consuming the long press for other groups leaves it to the view's default
            // handling.
            return false;
        }
    }

    /**
     * Contact row; a click hands toggleGroup the contact itself, which posts ContactSelectedEvent,
     * and a long press posts ContactLongPressEvent with the contact and the group the row was
     * created under.
     */
    public static class IMAddressHolder extends DirectoryAdapter.BaseHolder implements View.OnClickListener, View.OnLongClickListener {

        public IMAddrBookItemView itemView;
        public DirectoryAdapter.GroupItem group;

        public IMAddressHolder(@NonNull IMAddrBookItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        @Override
        public void bindItem(Object contact) {
            if (contact instanceof DirectoryAdapter.GroupItem) {
                this.group = ((DirectoryAdapter.GroupItem) contact);
                itemView.d(this.group.contact, false,
                        true, false, false);
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemView != null && listener != null) {
                ((DirectoryAdapter.AdapterListenerImpl) listener).onItemClick(group.contact);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (this.group != null) {
                EventBus.getDefault().post(new ContactLongPressEvent(group.contact, group.group));
                return true;
            }
            return false;
        }
    }

    /**
     * Chooses a background from how recently the item was stamped, then leaves the content to
     * bindItem.
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public DirectoryAdapter.ItemListener listener;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            this.itemRoot = itemView;
        }

        public abstract void bindItem(Object contact);

        public void bind(Object item) {
            if (item instanceof DirectoryAdapter.GroupItem && itemRoot != null) {
                DirectoryAdapter.GroupItem group = (DirectoryAdapter.GroupItem) item;
                // Stamped within 1200 ms gets the light-blue colour, otherwise the selector;
                // stamped 800 ms before binding is highlighted, 1500 ms is not, and an unstamped 0
                // is always older.
                long duration = System.currentTimeMillis() - group.lastUpdated;
                if (duration <= 1200) {
                    itemRoot.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.zm_ui_kit_color_light_blue_E0F0FE));
                } else {
                    itemRoot.setBackgroundResource(R.drawable.zm_list_selector_white_bg);
                }
            }
            bindItem(item);
        }
    }

    /**
     * Dispatches by object kind. The placeholder is tested first because it is also a GroupItem. A
     * header flips expanded and splices its children into or out of items with range
     * notifications. A bare contact posts ContactSelectedEvent.
     */
    public final void toggleGroup(Object object) {
        if (object instanceof DirectoryAdapter.PlaceholderItem) {
            EventBus.getDefault().post(new SyncRequestEvent());
        } else if (object instanceof DirectoryAdapter.GroupItem) {
            DirectoryAdapter.GroupItem group = (DirectoryAdapter.GroupItem) object;
            // Section titles have no group and cannot be expanded.
            if (group.group == null) {
                return;
            }

            // Identity search; if the header is not currently in items, the click is ignored and
            // expanded stays as it was.
            int index = 0;
            while (index < items.size() && items.get(index) != group) {
                index++;
            }


            if (index == items.size()) {
                return;
            }

            group.expanded = !group.expanded;

            if (recyclerView instanceof PinnedSectionRecyclerView) {
                PinnedSectionRecyclerView pinnedRecyclerView = (PinnedSectionRecyclerView) recyclerView;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // getChildCount counts the views currently laid out, not the adapter's items.
                    int itemCount = layoutManager.getChildCount(); //获取当前显示child的数量
                    if (itemCount < 2) {
                        pinnedRecyclerView.b();
                    } else {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        int firstItem = manager.findFirstVisibleItemPosition();
                        if (pinnedRecyclerView.getAdapter() instanceof PinnedSectionAdapter) {
                            pinnedRecyclerView.a(pinnedRecyclerView.d(firstItem));
                        }
                    }
                }
            }

            if (!CollectionsUtil.b(group.children)) {
                if (group.expanded) {
                    // Children go right after the header; length is read before sortChildren,
                    // which only reorders.
                    int length = group.children.size();
                    group.sortChildren();
                    items.addAll(index + 1, group.children);
                    notifyItemRangeInserted(index + 1, length);
                } else {
                    // Removes the run of contact or placeholder rows after the header, stopping at
                    // the next header or non-GroupItem; a header at 4 with contacts at 5 to 7 and
                    // a header at 8 removes positions 5 to 7.
                    if (index + 1 < items.size()) {
                        int end = index + 1;

                        int totalLength = 0;
                        while (end < items.size() && items.get(end) instanceof DirectoryAdapter.GroupItem) {
                            DirectoryAdapter.GroupItem item = (DirectoryAdapter.GroupItem) items.get(end);
                            if (item.contact == null && !(item instanceof DirectoryAdapter.PlaceholderItem)) {
                                break;
                            }
                            totalLength++;
                            // Past 5000 rows the scan stops and a debounced full rebuild replaces
                            // the range removal; expanded is already false, so that rebuild leaves
                            // the children out.
                            if (totalLength > 5000) {
                                break;
                            }
                            end++;
                        }
                        if (totalLength > 5000) {
                            refreshItems(false);
                        } else if (totalLength > 0) {
                            items.subList(index + 1, index + 1 + totalLength).clear();
                            notifyItemRangeRemoved(index + 1, totalLength);
                        }
                    }
                }
            }
            // Rebinds the header so its icon and count follow the new state.
            notifyItemChanged(index);
        }
        // 点击联系人
        else if (object instanceof IMAddrBookItem) {
            EventBus.getDefault().post(new ContactSelectedEvent((IMAddrBookItem) object));
        }
    }

    /**
     * ItemListener declares no methods, so holders reach onItemClick through a cast; being nested,
     * they may call it although it is private.
     */
    private class AdapterListenerImpl implements DirectoryAdapter.ItemListener {

        private void onItemClick(Object object) {
            toggleGroup(object);
        }
    }

    /**
     * 构建Adapter显示列表
     */
    public final List<Object> buildItemList() {
        // With no messenger the result is empty, so a rebuild shows no rows at all, not even the
        // section titles.
        List<Object> dataList = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return dataList;
        }
        // Only the value 1 lets type 500 groups appear in the first section.
        int settingOption = zoomMessenger.personalGroupGetOption();
        //添加“我的群组”头部
        dataList.add(myGroupsHeader);
        List<GroupItem> groups = new ArrayList<>();
        List<GroupItem> directoryGroups = new ArrayList<>();
        // Type 500 goes to the first section only when settingOption is 1, type 61 is never shown,
        // and any other type goes to the second section only when sync is on. Each entry's group
        // must be non-null, which holds for entries created by updateGroup and addOrUpdateGroup.
        for (DirectoryAdapter.GroupItem item : this.groups) {
            if (item.group.getType() == 500) {
                if (settingOption == 1) {
                    groups.add(item);
                }
            } else if (item.group.getType() != 61) {
                if (syncUserGroupOn) {
                    directoryGroups.add(item);
                }
            }
        }
        // Only the dynamic lists are sorted; the fixed buckets keep fixed places around them.
        DirectoryAdapter.GroupNameComparator comparator = new DirectoryAdapter.GroupNameComparator();
        Collections.sort(groups, comparator);
        Collections.sort(directoryGroups, comparator);

        // First section: star and phone always, then the sorted type 500 groups, then external and
        // auto-answer only when they have something to count.
        appendGroup(starGroup, dataList);
        appendGroup(phoneGroup, dataList);
        for (DirectoryAdapter.GroupItem item : groups) {
            appendGroup(item, dataList);
        }
        if (!externalGroup.hasNoChildren()) {
            appendGroup(externalGroup, dataList);
        }

        if (!autoAnswerGroup.hasNoChildren()) {
            appendGroup(autoAnswerGroup, dataList);
        }
        // Second section: its title, the room bucket if non-empty, then the company bucket when
        // sync is off or the sorted synced groups when on.
        List<Object> directoryList = new ArrayList<>();
        directoryList.add(directoryHeader);
        if (!roomGroup.hasNoChildren()) {
            appendGroup(roomGroup, directoryList);
        }

        if (!syncUserGroupOn) {
            appendGroup(companyContactsGroup, directoryList);
        } else {
            for (DirectoryAdapter.GroupItem item : directoryGroups) {
                appendGroup(item, directoryList);
            }
        }

        if (directoryList.size() > 0) {
            dataList.addAll(directoryList);
        }
        return dataList;
    }

    /**
     * 添加分组及其展开的子项
     */
    public final void appendGroup(DirectoryAdapter.GroupItem groupItem, List<Object> list) {
        // The header is always added; its children follow only when expanded and non-null, sorted
        // first so the order matches what toggleGroup inserts.
        if (groupItem != null) {
            list.add(groupItem);
            if (groupItem.expanded && groupItem.children != null) {
                groupItem.sortChildren();
                list.addAll(groupItem.children);
            }
        }
    }

    /**
     * Only marks matching headers already in items as expanded, without inserting children or
     * notifying, so the change shows after the next refreshItems rebuild.
     */
    public void expandGroupByXmppId(String xmppGroupId) {
        for (Object obj : items) {
            if (obj instanceof DirectoryAdapter.GroupItem) {
                DirectoryAdapter.GroupItem groupItem = (DirectoryAdapter.GroupItem) obj;
                if (groupItem.group != null && TextUtils.equals(xmppGroupId, groupItem.group.getXmppGroupID())) {
                    groupItem.expanded = true;
                }
            }
        }
    }

    public interface ItemListener {
    }

}
