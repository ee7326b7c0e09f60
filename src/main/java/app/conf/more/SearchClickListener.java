/*
 * On click, casts the owner's activity to ZMActivity and, when it is not null, calls
 * onSearchRequested on it.
 */
package app.conf.more;

import android.app.Activity;
import android.view.View;

import us.zoom.androidlib.app.ZMActivity;

public class SearchClickListener implements View.OnClickListener {
    public final SearchHost owner;

    public SearchClickListener(SearchHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Activity ac = (ZMActivity) owner.activity;
        if (ac != null) {
            ac.onSearchRequested();
        }
    }
}
