// Stands in for the meeting SDK's contact-picker list (com.belrozo.videobox.view.mm.MMSelectContactsListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The contacts to pick from; v is the picker fragment that shows the list.
 */
public class MMSelectContactsListView extends QuickSearchListView {

    public Fragment v;

    public MMSelectContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
