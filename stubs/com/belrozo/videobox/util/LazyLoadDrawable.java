// Stands in for the meeting SDK's lazily decoded image (com.belrozo.videobox.util.LazyLoadDrawable), which no registry serves.
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** An image file decoded when first drawn, scaled down to at most maxArea pixels. */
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

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (maxArea > 0 && (long) options.outWidth * options.outHeight / ((long) options.inSampleSize * options.inSampleSize) > maxArea) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap != null) {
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
