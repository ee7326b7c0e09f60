/*
 * Glide listener for a ZMGifView's GIF request. On failure it wraps the GlideException in a
 * GifException and hands it, together with gifView.h, to the onError of gifView.l when that
 * listener is set. Success is passed through untouched.
 */
package app.conf.more;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrozo.videobox.util.GifException;
import com.belrozo.videobox.util.ZMGlideRequestListener;
import com.belrozo.videobox.view.ZMGifView;

public class GifRequestListener implements RequestListener<GifDrawable> {
    public final ZMGifView gifView;

    public GifRequestListener(ZMGifView gifView) {
        this.gifView = gifView;
    }

    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        ZMGlideRequestListener listener = this.gifView.l;
        if (listener != null) {
            listener.onError(this.gifView.h, new GifException("RequestListener.onLoadFailed", e));
        }
        // Returning false leaves Glide to carry on with its normal failure handling on the target.
        return false;
    }

    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the drawable to the target as usual.
        return false;
    }
}
