// Stands in for the meeting SDK's GIF view (com.belrozo.videobox.view.ZMGifView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.ImageView;

import com.belrozo.videobox.util.ZMGlideRequestListener;
import com.bumptech.glide.Glide;

import app.conf.more.GifRequestListener;

/** Plays a GIF of a chat message through Glide; load failures go to its listener (l). */
public class ZMGifView extends ImageView {

    /** The path of the GIF shown. */
    public String h;
    /** Told when the GIF can't be loaded. */
    public ZMGlideRequestListener l;

    public ZMGifView(Context context) {
        super(context);
    }

    public ZMGifView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads and plays the GIF at the path. */
    public void setGifPath(String path, ZMGlideRequestListener listener) {
        h = path;
        l = listener;
        Glide.with(getContext()).asGif().load(path).listener(new GifRequestListener(this)).into(this);
    }

    /** Plays the GIF at the path, with no listener. */
    public void setGifResourse(String path) {
        setGifPath(path, null);
    }
}
