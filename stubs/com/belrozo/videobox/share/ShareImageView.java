// Stands in for the meeting SDK's shared image (com.belrozo.videobox.share.ShareImageView), which no registry serves.
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image this device shares, shown in a share view.
 */
public class ShareImageView extends FrameLayout {

    public final ImageView b;
    public Bitmap c;

    public ShareImageView(Context context) {
        super(context);
        b = new ImageView(context);
        addView(b);
    }

    public void setShareBaseViewListener(ShareView shareView) {
    }
}
