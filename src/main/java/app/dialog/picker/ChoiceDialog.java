/*
 * Builds a cancelable single-choice AlertDialog from an array of items, shown under a custom title
 * view. The inner adapter fills each row with the item's toString(), and a tap goes to the
 * listener passed in. The constructor creates the dialog but does not show it, so callers show it
 * through the public dialog field.
 */
package app.dialog.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

/**
 * 用于单项选择的对话框，一般用于适配 Spinner
 */

@SuppressWarnings("rawtypes")
public class ChoiceDialog {

	public Context context;
	public AlertDialog dialog;

	public String title;
	public Object[] items;
	public DialogInterface.OnClickListener itemListener;

	/**
	 * 初始化对话框参数
	 */
	public ChoiceDialog(Context context, String title, Object[] items,
			DialogInterface.OnClickListener listener) {
		this.context = context;
		this.title = title;
		this.items = items;
		this.itemListener = listener;

		// The title layout is inflated without a parent so it can be handed to setCustomTitle, and
		// its R.id.title text view carries the given title.
		View titleView = LinearLayout.inflate(context, R.layout.dialog_title,
				null);
		((TextView) titleView.findViewById(R.id.title))
				.setText(this.title);

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context,
				3);
		builder.setCustomTitle(titleView);
		builder.setCancelable(true);
		// The listener gets the tapped row's position as which, and that position indexes the same
		// items array.
		builder.setAdapter(new ItemAdapter(this.items), this.itemListener);
		this.dialog = builder.create();
	}

	public class ItemAdapter extends BaseAdapter {

		public Object[] items;

		public ItemAdapter(Object[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// A recycled row is reused as it is and only a fresh row is inflated; either way text1
			// is overwritten, so a reused row never shows a stale item.
			if (convertView == null) {
				convertView = LinearLayout.inflate(context,
						R.layout.spinner_list_item, null);
			}

			textView = ((TextView) convertView
					.findViewById(android.R.id.text1));
			// A null element would throw here, so items must hold no nulls.
			textView.setText(items[position].toString());

			return convertView;
		}
	}
}
