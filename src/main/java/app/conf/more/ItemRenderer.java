package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list entry that draws its own row; the row's action button reports to the Listener.
 */
public interface ItemRenderer {

    interface Listener {
        /** The action button of the entry with this id was tapped: join a meeting, or swap to the call. */
        void onAction(String id, boolean join);
    }

    View render(Context context, int index, View convertView, ViewGroup containerView, Listener listener);
}
