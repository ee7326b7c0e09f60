/*
 * Cancel handler for a dialog owned by a message list fragment: it clears the fragment's pending
 * dialog and pending task and, when the message list view exists, a field inside that view.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.view.mm.MMMessageListView;

public class ChatCancelListener implements DialogInterface.OnCancelListener {
    public final MessageListFragment owner;

    public ChatCancelListener(MessageListFragment messageList) {
        owner = messageList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MMMessageListView messageListView = owner.messageListView;
        if (messageListView != null) {
            messageListView.b.k = null;
        }
        owner.pendingDialog = null;
        owner.pendingTask = null;
    }

}
