/*
 * Makes a timestamp-named JPEG file path in an image folder under the public Pictures directory;
 * the activity is held only through a weak reference.
 */
package app.media.file;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import app.picker.config.FileProviderConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileFactory {
    public final WeakReference<Activity> activityRef;
    public FileProviderConfig config;
    public String currentPhotoPath;
    public Uri outputUri;

    public ImageFileFactory(Activity activity) {
        this.activityRef = new WeakReference<>(activity);

    }

    /**
     * The name has one-second resolution in the default locale, so two calls in the same second
     * give the same file; only the directories are created, not the file.
     */
    public final File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists())
            storageDir.mkdirs();
        File imageDir = new File(storageDir, "image");
        if (!imageDir.exists())
            imageDir.mkdirs();
        File file = new File(imageDir, imageFileName);
        // Returns null unless the storage holding the file reports the mounted state, so callers
        // must handle null.
        if (!"mounted".equals(EnvironmentCompat.getStorageState(file)))
            return null;

        return file;
    }
}
