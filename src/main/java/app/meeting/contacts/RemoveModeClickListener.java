/*
 * Click handler that puts a buddy grid into remove mode. It sets removeMode on the adapter held in
 * the grid's a_5 field, the flag the add-control click checks, and then notifies that adapter of a
 * data change.
 */
package app.meeting.contacts;

import android.view.View;

public class RemoveModeClickListener implements View.OnClickListener {
    public final BuddyGridAdapter adapter;

    @Override
    public void onClick(View view) {
        BuddyGridAdapter gridAdapter = this.adapter.gridView.a_5;
        gridAdapter.removeMode = true;
        gridAdapter.notifyDataSetChanged();
    }

    public RemoveModeClickListener(BuddyGridAdapter buddyGridAdapter) {
        this.adapter = buddyGridAdapter;
    }
}
