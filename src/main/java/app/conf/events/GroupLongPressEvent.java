package app.conf.events;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

/**
 * A long press on one of the user's own groups in the directory. Posted on the EventBus.
 */
public class GroupLongPressEvent {
    public final MMZoomBuddyGroup group;

    public GroupLongPressEvent(MMZoomBuddyGroup group) {
        this.group = group;
    }
}
