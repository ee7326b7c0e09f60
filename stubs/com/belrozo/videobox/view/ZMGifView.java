// Stands in for the meeting SDK's animated GIF view (com.belrozo.videobox.view.ZMGifView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a GIF file; the stand-in shows its first frame and does not animate. */
public class ZMGifView extends ImageView {

    public String gifPath;

    public ZMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResourse(String path) {
        gifPath = path;
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
