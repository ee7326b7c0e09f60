/*
 * Backs a list dialog with items. setItems replaces the rows and addItems appends to them, and
 * each notifies the list to redraw. getView reuses a CheckedTextView per row, showing its label,
 * icon and, when showSelection is set, a checkbox mark.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.UIUtil;

/**
 * Menu adapter for list dialogs (AlertParams.adapter); the dialog's click listener gets the row
 * position, which indexes items.
 */
public class ActionItemList<T extends ActionItem> extends BaseAdapter {
   public Context context;
   public boolean showSelection;
   public List<T> items = new ArrayList<>();

   public ActionItemList(Context context, boolean showSelection) {
      this.context = context;
      this.showSelection = showSelection;
   }

   public void addItems(List<T> list) {
      this.items.addAll(list);
      this.notifyDataSetChanged();
   }

   public void setItems(List<T> list) {
      // Clearing and then going through addItems makes one replace call notify the list only once.
      this.items.clear();
      this.addItems(list);
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is the position, so ids change whenever items is replaced or reordered.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // The cast assumes a recycled view is one of the CheckedTextView rows this adapter made.
      CheckedTextView row = (CheckedTextView) convertView;
      if (row == null) {
         row = new CheckedTextView(this.context);
         // A 16 dp padding, converted to pixels for the device, is applied once when a row is
         // first created.
         int padding = UIUtil.dip2px(this.context, 16.0F);
         row.setPadding(padding, padding, padding, padding);
         row.setTextSize(16.0F);
      }
      T item = this.items.get(position);
      row.setText(item.label);
      // A null icon clears the icon a recycled row showed for an earlier item.
      row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
      // Only a menu that shows the selection marks its rows, checked or not.
      row.setCheckMarkDrawable(!this.showSelection ? 0
            : item.selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
      return row;
   }
}
