package lib.ui.widget.recycler.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items whose rows report clicks on chosen child views to
 * onItemChildClickListener, with the row's adapter position.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseItemAdapter.ItemViewHolder> {

    public interface OnItemChildClickListener {
        void onChildClick(BaseItemAdapter baseAdapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        default boolean onItemLongClick(BaseItemAdapter baseAdapter, View view, int position) {
            return false;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public List<T> items;
    public OnItemChildClickListener onItemChildClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public BaseItemAdapter(List<T> items) {
        this.items = items;
    }

    /** The item at the position, or null for a position outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A holder for the row: long presses on the row go to onItemLongClickListener, clicks on the
     * given child views to onItemChildClickListener.
     */
    protected ItemViewHolder createHolder(View row, int... childIds) {
        final ItemViewHolder holder = new ItemViewHolder(row);
        row.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(BaseItemAdapter.this, v, holder.getAdapterPosition()));
        for (int id : childIds) {
            View child = row.findViewById(id);
            if (child != null) {
                child.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemChildClickListener.onChildClick(BaseItemAdapter.this, v, position);
                    }
                });
            }
        }
        return holder;
    }
}
