// Stands in for the meeting SDK's bitmap loader (com.belrozo.videobox.util.ZMBitmapFactory), which no registry serves.
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a picture file, scaled down by powers of two to at most maxPixels pixels; null when it is no picture. */
public class ZMBitmapFactory {

    public static Bitmap decodeFile(String path, int maxPixels, boolean a, boolean b) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options = scaledDown(options, maxPixels);
        return options == null ? null : decode(path, options);
    }

    /** The options that decode a picture of the measured bounds halved until it holds at most maxPixels pixels (kept whole when maxPixels is 0 or less); null when no picture was measured. */
    static BitmapFactory.Options scaledDown(BitmapFactory.Options bounds, int maxPixels) {
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (maxPixels > 0 && (long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    static android.graphics.Bitmap decode(String path, BitmapFactory.Options options) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
