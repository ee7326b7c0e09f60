package app.sip.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of a choice menu, in the order they are shown.
 */
public class ItemHolder extends ArrayAdapter<MoreAction> {
    public final List<MoreAction> entries;

    public ItemHolder(Context context, List<MoreAction> entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
        this.entries = entries;
    }
}
