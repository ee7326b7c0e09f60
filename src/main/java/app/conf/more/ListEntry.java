package app.conf.more;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A row of a searchable list: the id of what it stands for and the text it shows and is found by.
 */
public class ListEntry {
    public final long id;
    public final String text;

    public ListEntry(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public View createView(Context context, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(text);
        return view;
    }
}
