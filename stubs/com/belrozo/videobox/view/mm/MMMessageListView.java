// Stands in for the meeting SDK's chat message list (com.belrozo.videobox.view.mm.MMMessageListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.File;

import app.chat.dialog.MessageListFragment;
import app.meeting.contacts.ChatMessage;
import app.meeting.contacts.MessageAdapter;
import app.ui.dialog2.ActionItem;
import us.zoom.androidlib.util.UIUtil;

/**
 * The messages of one chat session (h), shown by its adapter (b) for the chat screen (d); i is
 * whether the session is a group. Voice messages are a device: playing one plays nothing.
 */
public class MMMessageListView extends RecyclerView {

    public static final String a_5 = "MMMessageListView";

    /** A row of the list's menus. */
    public static class l extends ActionItem {
        public l(String label, int action) {
            super(action, label);
        }
    }

    /** The list's adapter; k is the message whose download a waiting dialog shows. */
    public static class MessageListAdapter extends MessageAdapter {
        public String k;

        public MessageListAdapter(Context context) {
            super(context);
        }
    }

    public MessageListAdapter b;
    public MessageListFragment d;
    public String h;
    public boolean i;
    /** The last voice message played. */
    public ChatMessage playing;

    public MMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Redraws the messages. */
    public void r() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Shows the messages of the session for the chat screen. */
    public void setSession(String sessionId, boolean group, MessageListFragment fragment) {
        h = sessionId;
        i = group;
        d = fragment;
        b = new MessageListAdapter(getContext());
        b.sessionId = sessionId;
        b.messageListView = this;
        setAdapter(b);
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionId);
        if (session != null) {
            for (ZoomMessage message : session.getMessages()) {
                a0(message);
            }
        }
        b.notifyDataSetChanged();
    }

    /** Shows a message's latest state; returns its row. */
    public ChatMessage a0(ZoomMessage message) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy me = messenger.getMyself();
        ChatMessage item = ChatMessage.fromZoomMessage(message, h, i, me == null ? null : me.getJid());
        b.insertSorted(item);
        return item;
    }

    /** Drops a row. */
    public void W(ChatMessage item) {
        b.removeFromAllItems(item.messageId);
        b.notifyDataSetChanged();
    }

    /** A recalled voice message can no longer be played. */
    public void Y() {
        Toast.makeText(getContext(), R.string.zm_mm_msg_voice_recalled_w12, Toast.LENGTH_SHORT).show();
    }

    /** Plays a downloaded voice message: true when its file is there. */
    public boolean P(ChatMessage item) {
        if (item.localFilePath == null || !new File(item.localFilePath).isFile()) {
            return false;
        }
        playing = item;
        return true;
    }

    /** Opens a file kept by a storage service in the browser. */
    public void O(ChatMessage item) {
        if (item.fileIntegrationInfo != null) {
            UIUtil.openURL(getContext(), item.fileIntegrationInfo.getPreviewUrl());
        }
    }

    /** The address-book entry of a row's sender. */
    public IMAddrBookItem u(ChatMessage item) {
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.senderJid);
        return buddy == null ? null : IMAddrBookItem.fromZoomBuddy(buddy);
    }
}
