// Stands in for the meeting SDK's contacts directory (com.belrozo.videobox.view.mm.MMDirectoryView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.chat.dialog.IMAddrBookFragment;
import app.conf.events.ContactLongPressEvent;
import app.conf.events.ContactSelectedEvent;
import app.conf.events.GroupLongPressEvent;
import app.conf.events.SyncRequestEvent;
import app.conf.more.DirectoryAdapter;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import lib.rx.permissions.PermissionRequest;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerView;

/**
 * The messenger's contacts by group (DirectoryAdapter): the user and the starred contacts, then
 * the groups the service synced. While on screen it handles the rows' taps and long presses
 * that the adapter posts on the EventBus.
 */
public class MMDirectoryView extends PinnedSectionRecyclerView {
    public final DirectoryAdapter adapter;

    public MMDirectoryView(Context context) {
        super(context);
        setLayoutManager(rowsAcross(context));
        adapter = new DirectoryAdapter();
        adapter.recyclerView = this;
        setAdapter(adapter);
    }

    /** For an adapter that makes its rows with no params: each row spans the list, as a list's row does. */
    static LinearLayoutManager rowsAcross(Context context) {
        return new LinearLayoutManager(context) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };
    }

    /** Lists every group the messenger has. */
    public void loadGroups() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZMBuddySyncInstance sync = ZMBuddySyncInstance.getInsatance();
        List<IMAddrBookItem> starred = new ArrayList<>();
        if (messenger.getMyself() != null) {
            starred.add(sync.getBuddyByJid(messenger.getMyself().getJid(), true));
        }
        for (String jid : messenger.starSessionGetAll()) {
            IMAddrBookItem item = sync.getBuddyByJid(jid, true);
            if (item != null) {
                starred.add(item);
            }
        }
        adapter.starGroup.appendItems(starred);
        for (ZoomBuddyGroup engineGroup : messenger.getBuddyGroups()) {
            MMZoomBuddyGroup group = MMZoomBuddyGroup.fromZoomBuddyGroup(engineGroup);
            adapter.updateGroup(group, members(group), false);
        }
        adapter.refreshItems(true);
    }

    private static List<IMAddrBookItem> members(MMZoomBuddyGroup group) {
        ZMBuddySyncInstance sync = ZMBuddySyncInstance.getInsatance();
        List<IMAddrBookItem> contacts = new ArrayList<>();
        Set<String> members = sync.getBuddiesInBuddyGroup(group.getId());
        for (String jid : members) {
            contacts.add(sync.getBuddyByJid(jid, true));
        }
        return contacts;
    }

    /**
     * The service reports a new or changed group: one of the user's own joins the list; another
     * kind joins the row it is listed under when read (phone, external, auto-answer contacts, ...).
     */
    public void onBuddyGroupChanged(String xmppGroupId) {
        ZoomBuddyGroup engineGroup = PTApp.getInstance().getZoomMessenger().getBuddyGroupByXMPPId(xmppGroupId);
        MMZoomBuddyGroup group = engineGroup == null ? null : MMZoomBuddyGroup.fromZoomBuddyGroup(engineGroup);
        if (group == null || group.getType() == 500) {
            adapter.addOrUpdateGroup(xmppGroupId);
            return;
        }
        // The auto-answer contacts are read afresh: one no longer auto-answered leaves the row.
        if (group.getType() == 50) {
            adapter.autoAnswerGroup.clearChildren();
        }
        adapter.updateGroup(group, members(group), false);
        adapter.refreshItems(true);
    }

    /** A contact group the service reports while the directory shows joins it. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener groupListener = new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onBuddyGroupAdded(String xmppGroupId) {
            onBuddyGroupChanged(xmppGroupId);
        }

        /** A contact removed (from its card over the directory too) leaves the rows at once: they are read afresh. */
        @Override
        public void onBuddyListUpdated() {
            for (DirectoryAdapter.GroupItem row : java.util.Arrays.asList(adapter.starGroup, adapter.phoneGroup, adapter.externalGroup,
                    adapter.autoAnswerGroup, adapter.roomGroup, adapter.companyContactsGroup)) {
                row.clearChildren();
            }
            adapter.groups.forEach(DirectoryAdapter.GroupItem::clearChildren);
            loadGroups();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(groupListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(groupListener);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** A tap on a contact opens its page. */
    @Subscribe
    public void onContactSelected(ContactSelectedEvent event) {
        AddrBookItemDetailsActivity.w0((ZMActivity) getContext(), event.contact, true, 0);
    }

    /** A long press on a contact shows its card with the contact's menu. */
    @Subscribe
    public void onContactLongPress(ContactLongPressEvent event) {
        FragmentManager fm = ((ZMActivity) getContext()).getSupportFragmentManager();
        IMAddrBookFragment card = new IMAddrBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("contact", event.contact);
        card.setArguments(args);
        card.show(fm, IMAddrBookFragment.class.getName());
        fm.executePendingTransactions();
        card.showContactActions();
    }

    /** A long press on one of the user's own groups offers a group chat with its members. */
    @Subscribe
    public void onGroupLongPress(GroupLongPressEvent event) {
        final MMZoomBuddyGroup group = event.group;
        ActionItemList<ActionItem> menu = new ActionItemList<>(getContext(), false);
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new ActionItem(0, getContext().getString(R.string.zm_btn_new_group_chat_w17)));
        menu.addItems(actions);
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getContext());
        builder.params.title = group.getName();
        builder.setAdapter(menu, (dialog, which) -> PTApp.getInstance().getZoomMessenger().makeGroup(
                new ArrayList<>(ZMBuddySyncInstance.getInsatance().getBuddiesInBuddyGroup(group.getId())), group.getName()))
                .create().show();
    }

    /** Syncing the phone's contacts needs their permission first; with it (held, or allowed at the ask), the groups are read again. */
    @Subscribe
    public void onSyncRequest(SyncRequestEvent event) {
        new PermissionRequest((ZMActivity) getContext()).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
            if (granted) {
                loadGroups();
            }
        });
    }
}
