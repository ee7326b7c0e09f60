// Stands in for the meeting SDK's chat message list (com.belrozo.videobox.view.mm.MMMessageListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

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
import app.chat.view.message.list.MessageItem;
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

        /** Drops the row of the local message. */
        public void x(String localId) {
            removeFromAllItems(localId);
        }

        /** A long-pressed bubble that hands its long press to the list (a shared file's): the row's menu. */
        @Override
        public boolean onShowContextMenu(MessageItem item) {
            if (!(item instanceof ChatMessage)) {
                return false;
            }
            messageListView.showContextMenu((ChatMessage) item);
            return true;
        }
    }

    public MessageListAdapter b;
    public MessageListFragment d;
    public String h;
    public boolean i;

    public MMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(MMDirectoryView.rowsAcross(context));
    }

    /** Shortened (the recording panel, the keyboard) while showing its end, the list keeps its end in sight: what arrives is followed. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        android.view.View last = getChildAt(getChildCount() - 1);
        if (h < oldh && last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1 && last.getBottom() <= oldh) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /** Redraws the messages, each in its latest state (a finished download shows its file). */
    public void r() {
        ZoomChatSession session = b == null ? null : PTApp.getInstance().getZoomMessenger().getSessionById(h);
        for (ZoomMessage message : session == null ? new java.util.ArrayList<ZoomMessage>() : session.getMessages()) {
            if (b.findIndexInAllItems(message.getMessageID()) >= 0) {
                a0(message);
            }
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Shows the messages of the session for the chat screen, which opening reads. */
    public void setSession(String sessionId, boolean group, MessageListFragment fragment) {
        setSession(sessionId, group, fragment, true);
    }

    /** As above; a chat made again (a turn of the phone) was open all along: read is false and its unread messages stay unread. */
    public void setSession(String sessionId, boolean group, MessageListFragment fragment, boolean read) {
        h = sessionId;
        i = group;
        d = fragment;
        b = new MessageListAdapter(getContext());
        b.sessionId = sessionId;
        b.messageListView = this;
        setAdapter(b);
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionId);
        long firstUnread = 0;
        if (session != null) {
            for (ZoomMessage message : session.getMessages()) {
                a0(message);
                if (read && message.unread && (firstUnread == 0 || message.stamp < firstUnread)) {
                    firstUnread = message.stamp;
                }
                // Opening the chat reads its messages.
                message.unread = message.unread && !read;
            }
        }
        // A chat opened with unread messages marks where they begin.
        b.setNewMsgMark(firstUnread == 0 ? 0 : firstUnread - 1);
        // The chat opens at its newest message.
        scrollToPosition(b.getItemCount() - 1);
    }

    /** Shows a message's latest state; returns its row. */
    public ChatMessage a0(ZoomMessage message) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy me = messenger.getMyself();
        ChatMessage item = ChatMessage.fromZoomMessage(message, h, i, me == null ? null : me.getJid());
        b.insertSorted(item);
        b.notifyDataSetChanged();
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
        return item.localFilePath != null && new File(item.localFilePath).isFile();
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

    /** The menu of a long-pressed row (MessageMenuClickListener does what is picked). */
    public void showContextMenu(ChatMessage item) {
        Context context = getContext();
        java.util.List<ActionItem> actions = new java.util.ArrayList<>();
        if (item.type == 0 || item.type == 1 || item.type == 41) {
            actions.add(new l(context.getString(R.string.zm_mm_lbl_copy_w12), 1));
        }
        if (item.isComeFromMe) {
            if (item.state == 4 || item.state == 5) {
                actions.add(new l(context.getString(R.string.zm_mm_lbl_resend_w12), 10));
            } else {
                actions.add(new l(context.getString(R.string.zm_mm_lbl_revoke_w12), 2));
            }
            if (item.type == 1) {
                actions.add(new l(context.getString(R.string.zm_mm_lbl_edit_w12), 8));
            }
        } else {
            actions.add(new l(context.getString(R.string.zm_mm_lbl_mark_unread_w12), 9));
        }
        boolean starred = PTApp.getInstance().getZoomMessenger().isStarMessage(h, item.starId);
        actions.add(new l(context.getString(starred ? R.string.zm_mm_lbl_unstar_w12 : R.string.zm_mm_lbl_star_w12), starred ? 16 : 15));
        if (item.localFilePath != null) {
            actions.add(new l(context.getString(R.string.zm_mm_lbl_save_w12), 11));
            actions.add(new l(context.getString(R.string.zm_mm_lbl_share_w12), 4));
        }
        actions.add(new l(context.getString(R.string.zm_mm_lbl_delete_w12), 14));
        app.ui.dialog2.ActionItemList<ActionItem> menu = new app.ui.dialog2.ActionItemList<>(context, false);
        menu.addItems(actions);
        new app.ui.dialog2.AlertDialog2.Builder(context)
                .setAdapter(menu, new app.meeting.contacts.MessageMenuClickListener(this, menu, item)).create().show();
    }

    /** The lines of a template message, each on its own line. */
    public void t(java.util.List<app.meeting.core.message.MessageItem> items, StringBuffer text) {
        for (app.meeting.core.message.MessageItem item : items) {
            text.append(item.text).append("\n");
        }
    }

    /** Takes back a sent message. */
    public void Q(ChatMessage item) {
        PTApp.getInstance().getZoomMessenger().revokeMessage(h, item.messageId);
    }

    /** Sends a failed message again. */
    public void M(ChatMessage item) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger.resendMessage(h, item.messageId)) {
            a0(messenger.getSessionById(h).getMessageById(item.messageId));
            b.notifyDataSetChanged();
        }
    }

    /** Replies to the sender with a mention. */
    public void s(ChatMessage item) {
        IMAddrBookItem sender = u(item);
        if (sender != null && d != null) {
            d.mentionContact(sender);
        }
    }

    /** Calls a phone number with the dialer. */
    public void E(String number) {
        getContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number)));
    }
}
