// Stands in for the meeting SDK's chats list (com.belrozo.videobox.view.mm.MMChatsListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import com.alririx.lawyerapp.R;

import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;

import app.chat.dialog.IMChatFragment;
import app.conf.more.BuddyListItem;
import app.conf.more.ScheduledMeeting;
import app.meeting.contacts.ScheduleMeetingAction;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The messenger's conversations, newest first, by the name of their contact or group. A tap opens
 * a group's chat (MMChatActivity) or the chat with a contact (IMChatFragment); a long press on a
 * contact's conversation offers a meeting with the contact (ScheduleMeetingAction on the screen).
 */
public class MMChatsListView extends ListView {

    private final List<String> names = new ArrayList<>();
    private final List<String> buddyJids = new ArrayList<>();
    private final List<String> sessionIds = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public MMChatsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> open(position));
        setOnItemLongClickListener((parent, view, position, id) -> {
            String jid = buddyJids.get(position);
            if (jid == null || !(getContext() instanceof ZMActivity)) {
                return false;
            }
            ScheduledMeeting meeting = new ScheduledMeeting();
            meeting.topic = getContext().getString(R.string.zm_msg_meeting_with_w12, names.get(position));
            ((ZMActivity) getContext()).j0().push("ScheduleMeeting", new ScheduleMeetingAction(this, "ScheduleMeeting", meeting), false);
            return true;
        });
    }

    private void open(int position) {
        if (!(getContext() instanceof ZMActivity)) {
            return;
        }
        ZMActivity activity = (ZMActivity) getContext();
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionIds.get(position));
        if (session == null) {
            return;
        }
        if (session.isGroup()) {
            MMChatActivity.w0(activity, session.getSessionId(), null);
            return;
        }
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("buddyItem", new BuddyListItem(new PTAppProtos.BuddyItem(session.getSessionId(), names.get(position),
                0, null, null, false, false), 0));
        args.putString("myName", PTApp.getInstance().getMyName());
        SimpleActivity.C0(activity, IMChatFragment.class.getName(), args, 0, false, 0);
    }

    /** Reads the conversations again from the messenger. */
    public void loadData(boolean force, boolean fromSessionList) {
        names.clear();
        buddyJids.clear();
        sessionIds.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        for (int i = 0; i < messenger.getChatSessionCount(); i++) {
            ZoomChatSession session = messenger.getSessionAt(i);
            if (session == null) {
                continue;
            }
            sessionIds.add(session.getSessionId());
            if (session.isGroup()) {
                names.add(session.getSessionGroup().getGroupDisplayName(getContext()));
                buddyJids.add(null);
            } else {
                ZoomBuddy buddy = messenger.getBuddyWithJID(session.getSessionId());
                names.add(com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null));
                buddyJids.add(buddy.getJid());
            }
        }
    }

    /** Shows what was last read. */
    public void refresh(boolean force) {
        adapter.notifyDataSetChanged();
    }

    /** Reads the conversations again and shows them. */
    public void m() {
        loadData(true, false);
        refresh(true);
    }
}
