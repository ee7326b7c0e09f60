package app.sip.dialog;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of a PBX list (call history, voicemail). In edit mode each row shows a check box whose tag
 * is the row's id; ticking it adds that id to selected, and unticking the last one ends edit mode.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public View listView;
    public List<T> items = new ArrayList<>();
    public boolean editMode;
    public Set<String> selected = new HashSet<>();

    public BaseListAdapter(Context context, AdapterOptions options) {
        this.context = context;
        this.listView = options.listView;
    }

    public abstract void bindView(int position, View view, ViewHolder holder, ViewGroup parent);

    @Override
    public int getCount() {
        return items.size();
    }

    /** Null when position is outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zm_sip_pbx_list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView(position, convertView, (ViewHolder) convertView.getTag(), parent);
        return convertView;
    }

    /** The time of day of a moment given in seconds. */
    public String formatTime(Context context, long seconds) {
        return DateUtils.formatDateTime(context, seconds * 1000L, DateUtils.FORMAT_SHOW_TIME);
    }

    public class ViewHolder implements View.OnClickListener {
        public View rowView;
        public CheckBox checkBox;
        public ImageView icon;
        public TextView nameView;
        public TextView numberView;
        public TextView durationView;
        public TextView timeView;
        public View menuButton;

        public ViewHolder(View row) {
            rowView = row;
            checkBox = row.findViewById(R.id.checkSelectItem);
            icon = row.findViewById(R.id.imgCallType);
            nameView = row.findViewById(R.id.txtName);
            numberView = row.findViewById(R.id.txtNumber);
            durationView = row.findViewById(R.id.txtDuration);
            timeView = row.findViewById(R.id.txtTime);
            menuButton = row.findViewById(R.id.showDialog);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String id = (String) checkBox.getTag();
            if (checkBox.isChecked()) {
                selected.add(id);
            } else if (selected.remove(id) && selected.isEmpty()) {
                // Nothing left ticked: edit mode ends, each row's menu (and a call's playing) back.
                editMode = false;
                notifyDataSetChanged();
            }
        }
    }
}
