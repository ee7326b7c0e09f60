// Stands in for the meeting SDK's chat-members grid (com.belrozo.videobox.view.mm.MMChatBuddiesGridView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import app.meeting.contacts.BuddyGridAdapter;

/**
 * The members of a chat as a grid (a_5), with cells to add members and to enter remove mode; c
 * is told when the user wants to add members.
 */
public class MMChatBuddiesGridView extends GridView {

    /** Opens the member picker. */
    public interface b_2 {
        void g();

        /** Removes the member tapped in remove mode. */
        default void a(com.belrozo.videobox.ptapp.mm.ZoomBuddy buddy) {
        }
    }

    public BuddyGridAdapter a_5;
    /** Whether the chat is a group chat. */
    public boolean b;
    public b_2 c;

    public MMChatBuddiesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        a_5 = new BuddyGridAdapter(context, this);
        setAdapter(a_5);
    }

    public void setIsRemoveMode(boolean removeMode) {
        a_5.removeMode = removeMode;
        a_5.notifyDataSetChanged();
    }
}
