/*
 * Click handler for the add control of a buddy grid. A click first leaves remove mode if the
 * grid's a_5 adapter is in it. Otherwise it calls the grid's add listener, if one is set, and logs
 * an add-buddy tracking event.
 */
package app.meeting.contacts;

import android.view.View;

import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.view.mm.MMChatBuddiesGridView;

public class BuddyAddClickListener implements View.OnClickListener {
    public final BuddyGridAdapter adapter;

    @Override
    public void onClick(View v) {
        MMChatBuddiesGridView gridView = this.adapter.gridView;
        // In remove mode the click only turns remove mode off, so neither the listener call nor
        // the tracking event happens.
        if (gridView.a_5.removeMode) {
            gridView.setIsRemoveMode(false);
            return;
        }
        MMChatBuddiesGridView.b_2 addBuddyListener = gridView.c;
        if (addBuddyListener != null) {
            addBuddyListener.g();
        }
        // Tracking is logged even when no add listener is set.
        ZoomLogEventTracking.eventTrackAddBuddy(gridView.b);
    }

    public BuddyAddClickListener(BuddyGridAdapter buddyGridAdapter) {
        this.adapter = buddyGridAdapter;
    }
}
