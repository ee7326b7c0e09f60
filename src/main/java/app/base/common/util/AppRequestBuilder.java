package app.base.common.util;

import android.graphics.BitmapFactory;

/** File helpers of the image viewer. */
public class AppRequestBuilder {

    /** Whether the file at the path decodes as a picture. */
    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        return options.outMimeType != null;
    }

    private static android.graphics.Bitmap decode(String path, BitmapFactory.Options options) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
