// Stands in for the meeting SDK's rooms list (com.belrozo.videobox.view.mm.MMContactsRoomsListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import app.meeting.contacts.BuddySearchAdapter;
import app.meeting.contacts.RoomMenuClickListener;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The contacts one can call as rooms (BuddySearchAdapter), starred ones sorted first; a long
 * press opens a room's menu (RoomMenuClickListener): video or audio call, invite to the meeting
 * in progress, star or unstar.
 */
public class MMContactsRoomsListView extends QuickSearchListView {

    /** A row of a room's menu. */
    public static class b_2 extends ActionItem {
        public b_2(String label, int action) {
            super(action, label);
        }
    }

    public final BuddySearchAdapter adapter;

    public MMContactsRoomsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new BuddySearchAdapter(context);
        setAdapter(adapter);
        setOnItemLongClickListener((parent, view, position, id) -> {
            showMenu((IMAddrBookItem) adapter.getItem(position));
            return true;
        });
        l();
    }

    /** A contact added, renamed or removed while the rooms show is listed, renamed or leaves at once, as in the contacts tab. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener buddyListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onBuddyListUpdated() {
                    l();
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(buddyListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(buddyListener);
        super.onDetachedFromWindow();
    }

    /** Reads the rooms again: the messenger's contacts, starred first ('!' sort key). */
    public void l() {
        List<String> starred = PTApp.getInstance().getZoomMessenger().starSessionGetAll();
        adapter.allItems.clear();
        for (ZoomBuddy buddy : PTApp.getInstance().getZoomMessenger().getBuddies()) {
            IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(buddy);
            item.k = buddy.online;
            item.c = (starred.contains(buddy.getJid()) ? "!" : "") + item.c;
            adapter.addOrUpdate(item);
        }
        // Starred first, then by name in the language's order (Chinese names by pinyin), as the other contact lists.
        java.text.Collator collator = com.belrozo.videobox.ptapp.mm.ZMSortUtil.nameOrder();
        adapter.allItems.sort((a, b) -> adapter.b(a).startsWith("!") != adapter.b(b).startsWith("!")
                ? (adapter.b(a).startsWith("!") ? -1 : 1) : collator.compare(adapter.b(a), adapter.b(b)));
        adapter.notifyDataSetChanged();
    }

    /** Calls the room: 1 video, 0 audio. */
    public void j(int video, IMAddrBookItem item) {
        PTApp.getInstance().startGroupCall(item.h, video == 1 ? 6 : 3);
    }

    private void showMenu(IMAddrBookItem item) {
        Context context = getContext();
        List<b_2> actions = new ArrayList<>();
        if (PTApp.getInstance().getCallStatus() == 0) {
            actions.add(new b_2(context.getString(R.string.zm_btn_video_call_w12), 0));
            actions.add(new b_2(context.getString(R.string.zm_btn_audio_call_w12), 1));
        } else {
            actions.add(new b_2(context.getString(R.string.zm_btn_invite_to_meeting_w12), 2));
        }
        boolean starred = item.c != null && item.c.startsWith("!");
        actions.add(new b_2(context.getString(starred ? R.string.zm_mm_lbl_unstar_w12 : R.string.zm_mm_lbl_star_w12), starred ? 4 : 3));
        ActionItemList<b_2> menu = new ActionItemList<>(context, false);
        menu.addItems(actions);
        new AlertDialog2.Builder(context).setAdapter(menu, new RoomMenuClickListener(this, menu, item)).create().show();
    }
}
