/*
 * Single-choice list rows backed by a plain array: each row is a standard single-choice text row,
 * and its checkbox state comes from comparing the row's position with selectedItem. The list has
 * no per-row state of its own, so changing items or selectedItem shows up only after the owner
 * calls notifyDataSetChanged.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice rows for a mode-3 AlertDialog2; selectedItem is the checked row (-1 none).
 */
public class QuestionAdapter extends BaseAdapter {
   /**
    * A null array counts as an empty list.
    */
   public CharSequence[] items;
   public Context context;
   /**
    * The default of -1 matches no position, so no row starts checked.
    */
   public int selectedItem = -1;

   public QuestionAdapter(CharSequence[] items, Context context) {
      this.items = items;
      this.context = context;
   }

   @Override
   public int getCount() {
      return this.items == null ? 0 : this.items.length;
   }

   @Override
   public Object getItem(int position) {
      return this.items[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused as is. The text and the check are set below on every bind, so a
      // row that was checked for one position does not stay checked for another.
      CheckedTextView row = (CheckedTextView) convertView;
      if (row == null) {
         row = (CheckedTextView) LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
      }
      row.setText(this.items[position]);
      // For example, with selectedItem 2 only the third row is checked, and every other bound row
      // is unchecked.
      row.setChecked(position == this.selectedItem);
      return row;
   }
}
