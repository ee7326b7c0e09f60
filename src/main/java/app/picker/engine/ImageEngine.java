/*
 * Draws a square thumbnail of a content Uri into an ImageView through the app's image loader.
 */
package app.picker.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import app.image.loader.ImageLoader;

/**
 * Loads the picker's thumbnails through Glide.
 */
public class ImageEngine {

    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        // Sized to resize pixels each side, cropped to fill.
        ImageLoader.with(context).load(uri).override(resize, resize).centerCrop().into(imageView);
    }
}
