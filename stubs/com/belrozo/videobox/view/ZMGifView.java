// Stands in for the meeting SDK's animated GIF view (com.belrozo.videobox.view.ZMGifView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrozo.videobox.util.ZMGlideRequestListener;
import com.bumptech.glide.Glide;

import app.conf.more.GifRequestListener;

/**
 * Shows a GIF: a chat message's plays through Glide, its load failures going to its listener (l); a
 * file's first frame is shown without animating.
 */
public class ZMGifView extends ImageView {

    /** The path of the GIF shown. */
    public String h;
    /** Told when the GIF can't be loaded. */
    public ZMGlideRequestListener l;

    public ZMGifView(Context context) {
        super(context);
    }

    public ZMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads and plays the GIF at the path. */
    public void setGifPath(String path, ZMGlideRequestListener listener) {
        h = path;
        l = listener;
        Glide.with(getContext()).asGif().load(path).listener(new GifRequestListener(this)).into(this);
    }

    public void setGifResourse(String path) {
        h = path;
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
