// Stands in for the meeting SDK's annotation colour table (com.belrozo.videobox.share.ColorTable), which no registry serves.
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, one per entry of {@link #i}; a tap picks that colour.
 */
public class ColorTable extends LinearLayout {

    /** The colour used when none is chosen. */
    public static final int a_5 = Color.RED;
    /** The annotation colours offered. */
    public final int[] i = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            0xFF9C27B0, Color.BLACK, Color.WHITE};
    private IColorChangedListener listener;

    public ColorTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (final int color : i) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorPicked(ColorTable.this, color);
                    }
                }
            });
            addView(swatch, new LayoutParams(0, (int) (32 * getResources().getDisplayMetrics().density), 1));
        }
    }

    public void setOnColorChangedListener(IColorChangedListener listener) {
        this.listener = listener;
    }
}
