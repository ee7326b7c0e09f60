/*
 * Click listener that sizes the album popup to the adapter's rows and shows it.
 */
package app.media.album.view;

import android.view.View;

import com.alririx.lawyerapp.R;

public class AlbumDropdownClickListener implements View.OnClickListener {
    public final AlbumDropdown dropdown;

    public AlbumDropdownClickListener(AlbumDropdown dropdown){
        this.dropdown = dropdown;
    }


    @Override
    public void onClick(View v) {
        final int itemHeight =
                v.getResources().getDimensionPixelSize(R.dimen.album_item_height);
        // Height is capped at six rows: with 60 px rows, 4 albums give 240 px, 10 give 360 px, and
        // none give 0.
        dropdown.albumPopup.setHeight(
                dropdown.adapter.getCount() > 6 ? itemHeight * 6 : itemHeight * dropdown.adapter.getCount());
        dropdown.albumPopup.show();
    }
}
