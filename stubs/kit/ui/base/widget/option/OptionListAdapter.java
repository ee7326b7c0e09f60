// Stands in for the meeting SDK's UI kit option list (kit.ui.base.widget.option.OptionListAdapter), which no registry serves.
package kit.ui.base.widget.option;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The choices, one row each; the selected row carries its icon and spoken text. */
public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<OptionItem> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.label);
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.selected ? item.selectedIcon : 0, 0);
        row.setContentDescription(item.selected ? item.label + ", " + item.selectedDescription : item.label);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
