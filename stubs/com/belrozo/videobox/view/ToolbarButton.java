// Stands in for the meeting SDK's share-toolbar button (com.belrozo.videobox.view.ToolbarButton), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A labelled button of the share toolbar. */
public class ToolbarButton extends Button {

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
