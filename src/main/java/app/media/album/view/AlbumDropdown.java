/*
 * Album chooser built on a modal ListPopupWindow. A row click dismisses the popup, reads the
 * adapter's cursor at that position as an Album, shows its name in the title view, and then
 * forwards the click to the optional item-selected listener. adapter and title must be set before
 * any row is chosen.
 */
package app.media.album.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.alririx.lawyerapp.R;
import com.zhihu.matisse.internal.entity.Album;

public class AlbumDropdown {
    public ListPopupWindow albumPopup;
    public CursorAdapter adapter;
    public TextView title;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public AlbumDropdown(@NonNull Context context) {
        albumPopup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
        albumPopup.setModal(true);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density: at density 2.0 the popup is 432 px wide, shifted 32 px
        // right and 96 px up.
        albumPopup.setContentWidth((int) (216 * density));
        albumPopup.setHorizontalOffset((int) (16 * density));
        albumPopup.setVerticalOffset((int) (-48 * density));
        albumPopup.setOnItemClickListener(
                (parent, view, position, id) -> {
                    // Runs before the outside listener, so that listener sees the popup already
                    // dismissed and the title updated.
                    selectAlbum(parent.getContext(), position);
                    if (itemSelectedListener != null)
                        itemSelectedListener.onItemSelected(parent, view, position, id);
                });
    }

    public final void selectAlbum(@NonNull Context context, int position) {
        albumPopup.dismiss();
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        Album album = Album.b(cursor);
        String albumTitle =
                album.a() ? context.getString(R.string.album_name_all) : album.d;
        if (title.getVisibility() == View.VISIBLE) {
            title.setText(albumTitle);
        } else {
            // The first reveal fades the title in from transparent over the platform's long
            // animation time; later selections only change the text.
            title.setAlpha(0f);
            title.setVisibility(View.VISIBLE);
            title.setText(albumTitle);
            title.animate()
                    .alpha(1f)
                    .setDuration(
                            context.getResources().getInteger(android.R.integer.config_longAnimTime))
                    .start();
        }
    }
}
