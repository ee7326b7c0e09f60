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

import java.util.ArrayList;
import java.util.List;

/** The messenger's conversations, newest first, by the name of their contact or group. */
public class MMChatsListView extends ListView {

    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public MMChatsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        setAdapter(adapter);
    }

    /** Reads the conversations again from the messenger. */
    public void loadData(boolean force, boolean fromSessionList) {
        names.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        for (int i = 0; i < messenger.getChatSessionCount(); i++) {
            ZoomChatSession session = messenger.getSessionAt(i);
            if (session == null) {
                continue;
            }
            if (session.isGroup()) {
                names.add(session.getSessionGroup().getGroupDisplayName(getContext()));
            } else {
                ZoomBuddy buddy = messenger.getBuddyWithJID(session.getSessionId());
                names.add(buddy.getScreenName());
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
