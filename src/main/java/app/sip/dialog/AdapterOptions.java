package app.sip.dialog;

import android.view.View;

/**
 * What a BaseListAdapter is built with: the list view that shows its rows.
 */
public class AdapterOptions {
    public final View listView;

    public AdapterOptions(View listView) {
        this.listView = listView;
    }
}
