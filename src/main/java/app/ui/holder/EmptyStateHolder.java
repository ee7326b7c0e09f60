package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for a list's empty or error state view.
 */
public class EmptyStateHolder extends RecyclerView.ViewHolder {

    public EmptyStateHolder(View itemView) {
        super(itemView);
        // Inflated without a parent, the view has lost its layout's full width: its text stands centred across the list.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }
}
