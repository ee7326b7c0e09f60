// Stands in for the meeting SDK's image helper (com.belrozo.videobox.util.ImageUtil), which no registry serves.
package com.belrozo.videobox.util;

import android.graphics.BitmapFactory;

public class ImageUtil {

    /** The MIME type the image file's content declares ("image/gif", "image/png", ...), or null. */
    public static String getImageMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }
}
