/*
 * Runnable that draws an avatar later with a stored renderer, view, context and cache. When run,
 * it draws only if the view's tag is still that same renderer object.
 */
package app.meeting.contacts;

import android.content.Context;

import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.AvatarView;

public class AvatarLoadTask implements Runnable {
    public final AvatarRenderer renderer;
    public final AvatarView view;
    public final Context context;
    public final MemCache cache;

    public AvatarLoadTask(AvatarRenderer renderer, AvatarView view, Context context, MemCache cache) {
        this.renderer = renderer;
        this.view = view;
        this.context = context;
        this.cache = cache;
    }

    @Override
    public void run() {
        Object tag = this.view.getTag();
        // This is an identity check. If the view's tag was changed to another object before the
        // task ran, drawing is skipped so the newer binding is not overwritten.
        if (tag == this.renderer) {
            this.renderer.render(this.view, this.context, false, this.cache);
        }
    }
}
