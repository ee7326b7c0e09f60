/*
 * Adapts a list of selectable items to a list view. Items that implement ItemRenderer draw their
 * own rows and receive the adapter's listener. All other items use the shared zm_list_item layout,
 * with child views cached in a ViewHolder stored as the view tag, and show a label, an optional
 * sub-label and a selection icon. showSelection lets the caller hide every selection mark without
 * changing the items.
 */
package app.conf.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import lib.ui.common.dialog.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter<ListItem extends SelectableItem> extends BaseAdapter implements ListAdapter {
   public List<ListItem> items = new ArrayList<>();

   public Context context;
   public LayoutInflater inflater;
   public boolean showSelection = true;
   public ItemRenderer.Listener listener;

   public ListItemAdapter(Context context, ItemRenderer.Listener listener) {
       this.context = context;
       inflater = LayoutInflater.from(context);
       this.listener = listener;
   }

    @Override
    public ListItem getItem(int position) {
        // Positions at or beyond getCount give null.
        if (position >= getCount()) {
            return null;
        }
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // ItemRenderer rows return before any ViewHolder work, so the layout and tag handling
        // below apply only to plain items.
        ListItem data = items.get(position);

        if (data instanceof ItemRenderer) {
            return ((ItemRenderer) data).render(context, position, view, viewGroup, listener);
        }

        ViewHolder holder;
        // A view is inflated and its children cached in a ViewHolder tag only when none is passed
        // in; a recycled view reuses its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.zm_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.txtLabel);
            holder.subLabel = (TextView) view.findViewById(R.id.txtSubLabel);
            holder.selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.label.setText(data.getLabel());

       // A null sub-label hides that text entirely (GONE), so it takes no space in the row.
       if (data.getSubLabel() != null) {
           holder.subLabel.setVisibility(View.VISIBLE);
           holder.subLabel.setText(data.getSubLabel());
       } else {
           holder.subLabel.setVisibility(View.GONE);
       }

       // A row counts as selected only if the item says so and showSelection is on. The result
       // drives the icon and the selected state of both texts.
       boolean selected = data.isSelected() && showSelection;
       holder.selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
       holder.label.setSelected(selected);
       holder.subLabel.setSelected(selected);
       holder.selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
       return view;
    }

    public class ViewHolder {
        public TextView label;
        public TextView subLabel;
        public ImageView selectIcon;
    }
}
