// Stands in for the meeting SDK's chosen-colour indicator (com.belrozo.videobox.share.ColorSelectedImage), which no registry serves.
package com.belrozo.videobox.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the annotation colour in use as a solid swatch. */
public class ColorSelectedImage extends ImageView {

    public ColorSelectedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
