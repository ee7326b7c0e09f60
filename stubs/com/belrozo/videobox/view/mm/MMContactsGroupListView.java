// Stands in for the meeting SDK's groups directory list (com.belrozo.videobox.view.mm.MMContactsGroupListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import app.meeting.contacts.ContactsListAdapter;
import app.meeting.contacts.DirectoryDataSource;
import app.meeting.contacts.GroupCallClickListener;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;

/**
 * The user's chat groups (ContactsListAdapter); a group's menu offers an audio or video call with
 * its members. A disbanded group leaves the list.
 */
public class MMContactsGroupListView extends ListView {

    /** A row of a group's call menu: action 0 audio call, 1 video call. */
    public static class c_2 extends ActionItem {
        public c_2(String label, int action) {
            super(action, label);
        }
    }

    public static final int a_5 = 0;
    public ContactsListAdapter adapter;

    public MMContactsGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ContactsListAdapter(context);
        setAdapter(adapter);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        for (int i = 0; i < messenger.getGroupCount(); i++) {
            adapter.putGroup(DirectoryDataSource.fromGroup(messenger.getGroupAt(i)));
        }
        adapter.notifyDataSetChanged();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                if (!(item instanceof DirectoryDataSource)) {
                    return false;
                }
                showCallMenu((DirectoryDataSource) item);
                return true;
            }
        });
    }

    /** The menu on screen, if any, and the group it is for. */
    public AlertDialog2 menu;
    private String menuGroupJid;

    /** A group made (group action 0) joins the list, one given or losing members (1, 2) shows its new count; one disbanded by an admin (3) leaves it. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener groupListener = new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, com.belrozo.videobox.ptapp.mm.GroupAction action) {
            if (action.actionType == 3) {
                // The call menu of the group that is gone goes with it.
                if (menu != null && action.groupId.equals(menuGroupJid)) {
                    menu.dismiss();
                }
                adapter.removeGroup(action.groupId);
                adapter.notifyDataSetChanged();
            } else if ((action.actionType == 0 || action.actionType == 1 || action.actionType == 2) && result == 0 && PTApp.getInstance().getZoomMessenger().getGroupById(action.groupId) != null) {
                adapter.putGroup(DirectoryDataSource.fromGroup(PTApp.getInstance().getZoomMessenger().getGroupById(action.groupId)));
                adapter.notifyDataSetChanged();
            }
        }

        /** A group left out until its members were on the device joins the list once they are. */
        @Override
        public void onGroupMembersSynced(String groupId) {
            if (PTApp.getInstance().getZoomMessenger().getGroupById(groupId) != null) {
                adapter.putGroup(DirectoryDataSource.fromGroup(PTApp.getInstance().getZoomMessenger().getGroupById(groupId)));
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(groupListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(groupListener);
        super.onDetachedFromWindow();
    }

    /** Offers an audio or a video call with the group's members. */
    void showCallMenu(DirectoryDataSource group) {
        ActionItemList<c_2> items = new ActionItemList<>(getContext(), false);
        List<c_2> list = new ArrayList<>();
        list.add(new c_2(getContext().getString(R.string.zm_btn_audio_call_w17), 0));
        list.add(new c_2(getContext().getString(R.string.zm_btn_video_call_w17), 1));
        items.setItems(list);
        menu = new AlertDialog2.Builder(getContext()).setAdapter(items, new GroupCallClickListener(this, items, group)).create();
        menuGroupJid = group.groupJid;
        menu.setCanceledOnTouchOutside(true);
        menu.show();
    }

    /** Starts a call with the group's members; callType 3 is audio, 6 video. */
    public void f(DirectoryDataSource group, int callType) {
        PTApp.getInstance().startGroupCall(group.groupJid, callType);
    }
}
