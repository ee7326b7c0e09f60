/*
 * Renders caller-id choices in a list. Each row shows the item's label, an optional sub-label and
 * a check mark that is visible only for the selected item. Rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag, so findViewById is not repeated while scrolling.
 */
package app.sip.dialog;

import app.conf.more.ListItemAdapter;
import app.ui.dialog2.CallerIdItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.StringUtil;

public class CallerIdListAdapter<T extends CallerIdItem> extends ListItemAdapter<T> {

    public CallerIdListAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallerIdItem item = getItem(position);

        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_pbx_callerid_list_item,
                            parent, false);
            holder = new ViewHolder();

            holder.labelView = convertView.findViewById(R.id.txtLabel);
            holder.subLabelView = convertView.findViewById(R.id.txtSubLabel);
            holder.checkView = convertView.findViewById(R.id.ivSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.labelView.setText(item.getLabel());
        // The sub-label is hidden (GONE) when StringUtil.m returns true for it, and shown with its
        // text otherwise. Both branches set the visibility because a recycled row may arrive in
        // either state.
        if (StringUtil.m(item.getSubLabel())) {
            holder.subLabelView.setVisibility(View.GONE);
        } else {
            holder.subLabelView.setVisibility(View.VISIBLE);
            holder.subLabelView.setText(item.getSubLabel());
        }

        // Selection drives the check mark and the selected state of both text views, so
        // selector-based text styling follows the chosen row.
        boolean isSelected = item.isSelected();
        holder.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.labelView.setSelected(isSelected);
        holder.subLabelView.setSelected(isSelected);
        holder.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public class ViewHolder {
        public ImageView checkView;
        public TextView labelView;
        public TextView subLabelView;
    }
}
