// Stands in for the meeting SDK's chat screen (com.belrozo.videobox.MMChatActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.chat.dialog.MessageListFragment;
import us.zoom.androidlib.app.ZMActivity;

/** One conversation, with a contact or in a group (the session's JID in extra "sessionId"): the chat screen MessageListFragment. */
public class MMChatActivity extends ZMActivity {

    /** Opens the conversation of a group; sendIntent, when given, carries what to send into it. */
    public static void w0(ZMActivity from, String groupId, Intent sendIntent) {
        Intent intent = new Intent(from, MMChatActivity.class);
        intent.putExtra("sessionId", groupId);
        intent.putExtra("isGroup", true);
        if (sendIntent != null) {
            intent.putExtra("sendIntent", sendIntent);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            MessageListFragment fragment = new MessageListFragment();
            Bundle args = new Bundle();
            args.putString("sessionId", getIntent().getStringExtra("sessionId"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, MessageListFragment.class.getName()).commitNow();
        }
    }

    /** The chat screen shown. */
    public MessageListFragment v0() {
        return (MessageListFragment) getSupportFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
    }
}
