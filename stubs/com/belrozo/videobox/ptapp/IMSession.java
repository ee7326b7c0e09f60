// Stands in for the meeting SDK's one-to-one chat session (com.belrozo.videobox.ptapp.IMSession), which no registry serves.
package com.belrozo.videobox.ptapp;

/** A chat with one contact: how many of its messages are unread. */
public class IMSession {
    private int unreadMessageCount;

    /** A message of the contact arrived. */
    public void onMessageReceived() {
        unreadMessageCount++;
    }

    /** The chat was read: none of its messages is unread. */
    public void markAllMessagesAsRead() {
        unreadMessageCount = 0;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
