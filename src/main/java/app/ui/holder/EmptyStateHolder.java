package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for a list's empty or error state view.
 */
public class EmptyStateHolder extends RecyclerView.ViewHolder {

    public EmptyStateHolder(View itemView) {
        super(itemView);
    }
}
