// Stands in for the meeting SDK's picture helper (com.belrozo.videobox.util.ImageUtil), which no registry serves.
package com.belrozo.videobox.util;

import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** A picture file's type, and the album folder pictures are saved to. */
public class ImageUtil {

    /** The MIME type of the picture at the path (e.g. "image/gif"), or null. */
    public static String getImageMimeType(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ZMBitmapFactory.decode(path, options);
        return options.outMimeType;
    }

    /** The album folder, made when missing; null when it cannot be made. */
    public static File getZoomGalleryPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Meetings");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Decodes the image at the URI, halved as often as needed to hold at most maxPixels pixels;
     * null when it cannot be read. The flag would keep the image's own orientation, which this
     * decoder leaves as it is anyway.
     */
    public static Bitmap translateImageAsSmallBitmap(Context context, Uri uri, int maxPixels, boolean keepOrientation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options = ZMBitmapFactory.scaledDown(options, maxPixels);
        if (options == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Whether the path names a file that decodes as an image. */
    public static boolean isValidImageFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
