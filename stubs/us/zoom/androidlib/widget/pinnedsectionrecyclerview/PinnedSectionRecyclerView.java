// Stands in for the meeting SDK's list with pinned section headers (us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerView), which no registry serves.
package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog2.pinned.PinnedSectionAdapter;

/**
 * A list whose expanded group header (view type 1) stays pinned at the top while its rows scroll;
 * the stand-in finds that header and draws no copy of it.
 */
public class PinnedSectionRecyclerView extends RecyclerView {

    public PinnedSectionRecyclerView(Context context) {
        super(context);
    }

    /** The expanded group header at or above the position, or -1. */
    public int d(int position) {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return -1;
        }
        for (int p = Math.min(position, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == 1) {
                return ((PinnedSectionAdapter) adapter).isGroupExpanded(p) ? p : -1;
            }
        }
        return -1;
    }

    /** Pins the header at the position (-1 for none). */
    public void a(int headerPosition) {
    }

    /** Unpins the header. */
    public void b() {
    }
}
