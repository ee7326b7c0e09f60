// Stands in for the meeting SDK's lazily decoded image (com.belrozo.videobox.util.LazyLoadDrawable), which no registry serves.
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** An image file decoded when first shown, scaled down to at most maxArea pixels. */
public class LazyLoadDrawable extends Drawable {
    public final String path;
    private int maxArea;
    private Bitmap bitmap;

    public LazyLoadDrawable(String path) {
        this.path = path;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    private Bitmap bitmap() {
        if (bitmap == null) {
            bitmap = ZMBitmapFactory.decodeFile(path, maxArea, false, false);
        }
        return bitmap;
    }

    /** Its size, so that the view showing it keeps its proportions (a square cell crops a wide picture, not squeezes it). */
    @Override
    public int getIntrinsicWidth() {
        return bitmap() == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap() == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap() != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
