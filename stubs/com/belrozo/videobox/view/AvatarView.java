// Stands in for the meeting SDK's avatar view (com.belrozo.videobox.view.AvatarView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * A round picture of a user: the local image file named by setAvatar, or a plain disc without one.
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String path) {
        if (path != null && new File(path).isFile()) {
            setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFF8E9AAF);
        disc.setSize(64, 64);
        setImageDrawable(disc);
    }

    /** A picture of any shape fills the avatar: its middle square, at the default disc's size. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, 64, 64));
    }

    /** The user the picture stands for, as the screen reader names it. */
    public void setName(String name) {
        setContentDescription(name);
    }

    public void setAvatar(int resId) {
        setImageResource(resId);
    }

    /** Shows the picture at the path, or the default picture when there is none. */
    public void d(String path) {
        setAvatar(path);
    }

    public void setAvatar(android.graphics.Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** The text that picks the default picture's colour (a user's JID). */
    public void setBgColorSeedString(String seed) {
        setTag(seed);
    }
}
