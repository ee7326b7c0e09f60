// Stands in for the meeting SDK's searchable list view (us.zoom.androidlib.widget.QuickSearchListView), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list whose adapter gives each row a sort key (e_2.b) for the SDK's quick-search index; here a
 * plain ListView without the index bar.
 */
public class QuickSearchListView extends ListView {

    /** An adapter whose rows have sort keys. */
    public static abstract class e_2 extends BaseAdapter {
        /** The sort key of a row's item. */
        public abstract String b(Object item);
    }

    public QuickSearchListView(Context context) {
        super(context);
    }

    public QuickSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The item at a list position. */
    public Object c(int position) {
        return getItemAtPosition(position);
    }

    /** Redraws the rows after the adapter's data changed. */
    public void g() {
        invalidateViews();
    }
}
