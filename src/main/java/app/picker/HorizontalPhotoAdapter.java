/*
 * Shows a horizontal strip of photo thumbnails on the preview screen and keeps it in step with the
 * preview pager. Each bound cell loads its file through Glide and is covered when its path is
 * missing from the owner's pathIndexes map. Tapping a cell moves the pager to that path's index,
 * ticks the checkbox and highlights the cell. The strip reaches the preview screen only through
 * its listener, which is cast to PhotoPreviewFragment.SelectionBinder, so any other implementation
 * throws ClassCastException.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.alririx.lawyerapp.R;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.AndroidLifecycleUtils;

public class HorizontalPhotoAdapter extends RecyclerView.Adapter {

    public SelectionCallback listener;
    public List<String> paths;
    public RequestManager glide;
    /**
     * Position of the highlighted thumbnail; it starts at 0, so the first cell is highlighted
     * before any tap.
     */
    public int selectedIndex;
    /**
     * Pixel edge for Glide's resize; it stays 0 until the first holder is created, which happens
     * before any bind.
     */
    public int itemSize = 0;

    public HorizontalPhotoAdapter(RequestManager glide, List<String> paths, SelectionCallback listener) {
        this.paths = paths;
        this.glide = glide;
        this.listener = listener;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.zm_picker_horizental_item_photo, parent, false);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(itemView);
        // The constructor has no Context, so the size is read here from the parent's resources.
        this.itemSize = parent.getResources().getDimensionPixelSize(R.dimen.zm_picker_bottom_photo_size);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        // Cancels any pending Glide load for this view so a reused holder does not receive the
        // previous row's image.
        this.glide.clear(viewHolder.thumbnail);
        super.onViewRecycled(viewHolder);
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public void onBindViewHolder(final @NonNull ThumbnailViewHolder holder, final int position) {
        Context context = holder.thumbnail.getContext();
        if (AndroidLifecycleUtils.b(context)) {
            glide.setDefaultRequestOptions(new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .override(itemSize, itemSize)
                    .placeholder(R.drawable.zm_image_placeholder)
                    .error(R.drawable.zm_image_download_error))
                    .load(new File(this.paths.get(position)))
                    .thumbnail(0.2f)
                    .into(holder.thumbnail);
        }

        boolean selectable = true;
        if (this.listener != null) {
            String path = this.paths.get(position);
            // Without a listener every thumbnail counts as selectable; otherwise only paths
            // present in the owner's pathIndexes map are.
            selectable = ((PhotoPreviewFragment.SelectionBinder) listener).owner.pathIndexes.containsKey(path);
        }

        // The cover dims thumbnails whose path has no pager index.
        holder.coverView.setVisibility(selectable ? View.GONE : View.VISIBLE);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time against the current map instead of reusing the value
                // computed during binding.
                boolean selectable = true;
                if (HorizontalPhotoAdapter.this.listener != null) {
                    String path = (String)HorizontalPhotoAdapter.this.paths.get(position);
                    selectable = ((PhotoPreviewFragment.SelectionBinder) listener).owner.pathIndexes.containsKey(path);
                }

                if (selectable) {
                    // Uses the position captured at bind time. Example: tapping cell 3 whose path
                    // maps to index 5 sets selectedIndex to 3, moves the pager to page 5 and
                    // checks the box.
                    HorizontalPhotoAdapter.this.selectedIndex = position;
                    if (HorizontalPhotoAdapter.this.listener != null) {
                        String selectedPath = HorizontalPhotoAdapter.this.paths.get(HorizontalPhotoAdapter.this.selectedIndex);
                        PhotoPreviewFragment.SelectionBinder binder = (PhotoPreviewFragment.SelectionBinder) HorizontalPhotoAdapter.this.listener;
                        if (binder.owner.pathIndexes.containsKey(selectedPath)) {
                            int index = binder.owner.pathIndexes.get(selectedPath).intValue();
                            binder.owner.pager.setCurrentItem(index);
                            binder.owner.selectCheckBox.setChecked(true);
                        }
                    }

                    // Rebinds every cell so the old highlight is cleared and the new one is set by
                    // the setSelected call below.
                    HorizontalPhotoAdapter.this.notifyDataSetChanged();
                }
            }
        });
        holder.thumbnail.setSelected(selectedIndex == position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ThumbnailViewHolder) holder, position);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View coverView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_photo);
            this.coverView = itemView.findViewById(R.id.cover);
        }
    }
}
