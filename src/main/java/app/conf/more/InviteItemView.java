package app.conf.more;

import android.content.Context;

/**
 * A ContextBaseItem built from a context, paired with the InviteBuddyItem it stores as given.
 */
public class InviteItemView extends ContextBaseItem {
    public InviteItemView(Context ctx, InviteBuddyItem item) {
        super(ctx);
        this.item = item;
    }

    public InviteBuddyItem item;
}
