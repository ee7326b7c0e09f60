/*
 * Keeps a message-list fragment for a meetings callback; it overrides no callback methods.
 */
package app.chat.dialog;

import app.meeting.contacts.CommandPopup;

public class MeetingsCallbackBridge implements CommandPopup.MeetingsCallback {
    public final MessageListFragment target;
    public MeetingsCallbackBridge(MessageListFragment target) {
        this.target = target;
    }
}
