/*
 * Turns the message ids queued in the view's b collection into entries of its a adapter, merging a
 * message into the last entry when it continues the same exchange. After draining, it clears the
 * queue and posts chatListView.c on chatListView.d with a 1000 ms delay. Notification and the call
 * to c(false) happen only when at least one id was queued.
 */
package app.conf.more;

import com.belrozo.videobox.confapp.ConfChatMessage;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatListViewOld;

import java.util.Iterator;

public class ChatListRefreshTask implements Runnable {
    public final ConfChatListViewOld chatListView;

    public ChatListRefreshTask(ConfChatListViewOld chatListView) {
        this.chatListView = chatListView;
    }

    @Override
    public void run() {
        ConfMgr confMgr = ConfMgr.getInstance();
        // Without a ConfMgr the method returns before clearing or rescheduling, so the queued ids
        // stay in place.
        if (confMgr == null) {
            return;
        }
        if (chatListView.b.size() > 0) {
            Iterator<String> itr = chatListView.b.iterator();

            while (itr.hasNext()) {
                String msgId = itr.next();

                ConfChatMessage chatMessageItem = confMgr.getChatMessageItemByID(msgId);
                if (chatMessageItem == null) {
                    // An id with no message is skipped; the remaining ids are still processed.
                    continue;
                }

                boolean append = true;
                int count = chatListView.a.getCount();
                if (count > 0) {
                    ChatMessageInfo msg = (ChatMessageInfo) chatListView.a.getItem(count - 1);
                    // Merge rule: the new message joins the last entry when its timestamp is at
                    // most 60000 past that entry's and the sender and receiver both match; e.g.
                    // 10000 and 65000 differ by 55000 and merge, 10000 and 80000 do not.
                    append = !(msg != null && chatMessageItem.getTimeStamp() - msg.timeStamp <= 60000L
                            && msg.senderId == chatMessageItem.getSenderID()
                            && msg.receiverId == chatMessageItem.getReceiverID());
                    if (!append) {
                        // The merged text goes on a new line of the existing entry, so no new row
                        // is added for it.
                        msg.content += "\n" + chatMessageItem.getMessageContent();
                    }
                }
                if (append) {
                    ChatMessageInfo info = new ChatMessageInfo(chatMessageItem);
                    chatListView.a.addItem(info);
                }
            }

            chatListView.a.notifyDataSetChanged();
            chatListView.c(false);
        }
        // Every queued id is consumed, including ids whose message was not found.
        chatListView.b.clear();
        chatListView.d.postDelayed(chatListView.c, 1000);
    }
}
