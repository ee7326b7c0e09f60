// Stands in for the meeting SDK's chat message list (com.belrozo.videobox.view.mm.MMMessageListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The messages of one chat session.
 */
public class MMMessageListView extends RecyclerView {

    public static final String a_5 = "MMMessageListView";

    public MMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** Redraws the messages. */
    public void r() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
