/*
 * Runnable that uses activity.a_5.d as the album position. It moves the cursor there, selects that
 * row in the popup, runs the dropdown's selectAlbum, builds the Album and hands it to activity.Z.
 */
package app.media.task;

import app.picker.config.MatisseConfig;

import android.database.Cursor;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.ui.MatisseActivity;

public class AlbumSelectTask implements Runnable {
    public final MatisseActivity activity;
    public final Cursor cursor;

    public AlbumSelectTask(MatisseActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        cursor.moveToPosition(activity.a_5.d);
        activity.e.albumPopup.setSelection(activity.a_5.d);
        activity.e.selectAlbum(activity, activity.a_5.d);
        Album album = Album.b(cursor);
        // When album.a() holds and capture is on in the shared MatisseConfig, field e is
        // incremented before Z gets the album.
        if (album.a() && MatisseConfig.Holder.instance.capture) {
            album.e++;
        }

        activity.Z(album);
    }
}
