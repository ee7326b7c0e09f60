package app.meeting.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.AvatarView;

/**
 * Draws a contact's picture into an avatar view, through the picture cache.
 */
public class AvatarRenderer {
    public final String avatarPath;

    public AvatarRenderer(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * With cacheOnly, a picture not cached yet is not read from disk; the default picture shows.
     */
    public void render(AvatarView view, Context context, boolean cacheOnly, MemCache cache) {
        Bitmap bitmap = avatarPath == null || cache == null ? null : (Bitmap) cache.get(avatarPath);
        if (bitmap == null && !cacheOnly && avatarPath != null) {
            bitmap = BitmapFactory.decodeFile(avatarPath);
            if (bitmap != null && cache != null) {
                cache.put(avatarPath, bitmap);
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setAvatar((String) null);
        }
    }
}
