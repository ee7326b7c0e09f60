/*
 * Runnable that, when run, announces on the host popup's content view a string resource filled
 * with two counts: the child count of the popup's list view and the size of its item list.
 */
package app.meeting.contacts;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.AccessibilityUtil;

public class AccessibilityAnnounceRunnable implements Runnable {
    public final CommandPopup host;

    @Override
    public void run() {
        CommandPopup commandPopup = this.host;
        // Both counts are read when run, not when constructed, so they reflect the popup at that
        // moment. The child count and items.size() can differ.
        AccessibilityUtil.b(commandPopup.getContentView(), commandPopup.context.getString(R.string.zm_accessibility_slash_cmd_77835, Integer.valueOf(commandPopup.listView.getChildCount()), Integer.valueOf(this.host.items.size())), true);
    }

    public AccessibilityAnnounceRunnable(CommandPopup commandPopup) {
        this.host = commandPopup;
    }
}
