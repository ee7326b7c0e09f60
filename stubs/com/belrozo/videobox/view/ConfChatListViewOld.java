// Stands in for the meeting SDK's in-meeting chat list (com.belrozo.videobox.view.ConfChatListViewOld), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.ChatListRefreshTask;
import app.conf.more.ChatMessageAdapter;
import app.conf.more.ChatMessageInfo;
import app.conf.more.ChatMessageItem;

/**
 * The meeting's chat while the view is shown: ids of arriving messages are collected (b) and moved
 * into the list (a) by a task (c) that runs every second on d.
 */
public class ConfChatListViewOld extends ListView {

    /** The chat rows: a date row opens each day. */
    public static class a_2 extends ChatMessageAdapter {
        private static final java.text.SimpleDateFormat DAY = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);

        public a_2(Context context) {
            super(context);
        }

        public void addItem(ChatMessageInfo info) {
            ChatMessageItem last = mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
            if (last == null || !DAY.format(last.timeStamp).equals(DAY.format(info.timeStamp))) {
                addOrUpdate(new ChatMessageItem(info.timeStamp));
            }
            addOrUpdate(new ChatMessageItem(info));
        }
    }

    public final a_2 a;
    public final List<String> b = new ArrayList<>();
    public final Runnable c = new ChatListRefreshTask(this);
    public final Handler d = new Handler(Looper.getMainLooper());
    private final SdkConfUIBridge.SimpleSDKConfUIListener listener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp, String senderId,
                                             String receiverId, long reserved) {
            b.add(guid);
            return true;
        }
    };

    public ConfChatListViewOld(Context context) {
        super(context);
        a = new a_2(context);
        setAdapter(a);
        // The messages heard before the chat was opened are listed first.
        b.addAll(com.belrozo.videobox.confapp.ConfMgr.getInstance().getChatMessageIds());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SdkConfUIBridge.getInstance().addListener(listener);
        d.post(c);
    }

    @Override
    protected void onDetachedFromWindow() {
        SdkConfUIBridge.getInstance().removeListener(listener);
        d.removeCallbacks(c);
        super.onDetachedFromWindow();
    }

    /** Scrolls to the newest message. */
    public void c(boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(a.getCount() - 1);
        } else {
            setSelection(a.getCount() - 1);
        }
    }
}
