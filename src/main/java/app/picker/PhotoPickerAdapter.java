/*
 * Backs the photo picker grid. It lists the current group's items, with a camera cell first when
 * showCamera is set and group 0 is current, loads thumbnails through Glide and keeps a capped
 * selection in the base class's selectedPaths. Tapping a photo opens the preview or toggles it,
 * and each toggle informs the picker fragment. Once the cap is reached, unselected cells are
 * covered and ignore taps. itemCallback and listener are cast to the picker fragment's listener
 * types, so other implementations throw ClassCastException.
 */
package app.picker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.alririx.lawyerapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.picker.model.PickerItem;
import app.picker.model.PickerItemGroup;
import us.zoom.androidlib.util.AndroidLifecycleUtils;

public class PhotoPickerAdapter extends PhotoPickerBaseAdapter {

    public PickerListener listener = null;
    public PickerObserver itemCallback = null;
    public View.OnClickListener clickListener = null;

    public boolean showCamera = true;
    public boolean multiSelect = true;
    /**
     * Selection cap; a value of 1 or less switches the selection handler into single-choice mode.
     */
    public int maxCount = 9;

    public RequestManager glide;
    /**
     * Tracks whether more photos may still be chosen; a change in it triggers a full rebind so
     * covers and clickability update.
     */
    public boolean allowAll = true;
    /**
     * Square edge in pixels for thumbnail loads: the screen width divided by the column count.
     */
    public int itemSize;
    public int columns = 3;

    public PhotoPickerAdapter(Context context, RequestManager glide, List<PickerItemGroup> groups, ArrayList<String> paths, int columns, int maxCount) {
        this.groups = groups;
        this.glide = glide;
        // The second setColumns call overrides this one, so itemSize follows the columns argument.
        this.setColumns(context, 3);
        this.maxCount = maxCount;
        this.setColumns(context, columns);
        // Copies the caller's list, so later changes on either side do not affect the other; null
        // leaves the selection empty.
        this.selectedPaths = new ArrayList<>();
        if (paths != null) {
            this.selectedPaths.addAll(paths);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.zm_picker_item_photo, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // View type 100 is the camera item, 101 a photo.
        if (viewType == 100) {
            holder.selectedView.setVisibility(View.GONE);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            // The camera cell's click goes to clickListener through ClickForwarder and is wired
            // once here, because holders of this view type are only bound at the camera position.
            holder.image.setOnClickListener(new ClickForwarder(this));
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        glide.clear(viewHolder.image);
        super.onViewRecycled(viewHolder);
    }

    @Override
    public int getItemCount() {
        int count;
        if (groups.size() == 0) {
            count = 0;
        } else {
            // Example: five items with the camera shown give six cells; with no groups, only the
            // camera cell remains, if it is shown.
            count = getItems().size();
        }
        return isCameraShown() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isCameraShown() && position == 0 ? 100 : 101;
    }

    public void onBindViewHolder(final @NonNull PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == 101) {
            // Maps the adapter position to an item index: with the camera at 0, position 4 reads
            // item 3.
            position = isCameraShown() ? position - 1 : position;
            final PickerItem item = (PickerItem) getItems().get(position);
            Context context = holder.image.getContext();
            if (AndroidLifecycleUtils.b(context)) {
                glide.setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .override(itemSize, itemSize)
                        .placeholder(R.drawable.zm_image_placeholder)
                        .error(R.drawable.zm_image_download_error))
                        .load(new File(item.path))
                        .thumbnail(0.5f)
                        .into(holder.image);
            }
            final boolean selected = isSelected(item);
            holder.selectedView.setSelected(selected);
            holder.image.setSelected(selected);
            holder.image.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PhotoPickerAdapter.this.itemCallback != null) {
                        // Taken at click time, since the position passed to bind can be stale
                        // after other items change.
                        int pos = holder.getAdapterPosition();
                        if (PhotoPickerAdapter.this.multiSelect) {
                            PhotoPickerFragment.PickerClickListener clickHandler = (PhotoPickerFragment.PickerClickListener) PhotoPickerAdapter.this.itemCallback;
                            if (PhotoPickerAdapter.this.isCameraShown()) {
                                pos--;
                            }
                            PhotoPickerFragment fragment = clickHandler.owner;
                            PhotoPickerBaseAdapter adapter = fragment.photoAdapter;
                            // Passes every path of the current item list plus a copy of the
                            // selection, with pos as the starting index.
                            ArrayList<String> photos = new ArrayList<>(adapter.getItems().size());
                            for (PickerItem photo : (List<PickerItem>) adapter.getItems()) {
                                photos.add(photo.path);
                            }
                            PhotoPickerFragment.openPreview(fragment, pos, photos, clickHandler.owner.photoAdapter.getSelectedPaths());
                        } else {
                            // Without multiSelect, tapping the image acts like tapping its
                            // selection mark.
                            holder.selectedView.performClick();
                        }
                    }

                }
            }));
            holder.selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    // rollback is false only when maxCount exceeds 1 and the change would pass it.
                    // Example: with maxCount 9 and 9 selected, tapping an unselected photo gives
                    // 10 > 9, so nothing toggles; tapping a selected one gives 8 and deselects it.
                    boolean rollback = !(PhotoPickerAdapter.this.selectedPaths.size() + (PhotoPickerAdapter.this.isSelected(item) ? -1 : 1) > PhotoPickerAdapter.this.maxCount && PhotoPickerAdapter.this.maxCount > 1);
                    if (rollback || PhotoPickerAdapter.this.maxCount <= 1) {
                        if (rollback && PhotoPickerAdapter.this.maxCount > 1) {
                            PhotoPickerAdapter.this.toggleSelection(item);
                            PhotoPickerAdapter.this.notifyItemChanged(adapterPosition);
                        }

                        // Single-choice path: the whole selection is cleared before toggling and
                        // every cell rebinds, since the previously chosen cell also changes.
                        if (PhotoPickerAdapter.this.maxCount <= 1) {
                            PhotoPickerAdapter.this.selectedPaths.clear();
                            PhotoPickerAdapter.this.toggleSelection(item);
                            PhotoPickerAdapter.this.notifyDataSetChanged();
                        }
                    }

                    // The fragment is told on every tap, including one refused by the cap.
                    if (PhotoPickerAdapter.this.listener != null) {
                        PhotoPickerAdapter.this.selectedPaths.size();
                        PhotoPickerAdapter.this.isSelected(item);
                        ((PhotoPickerFragment.PickerSelectListener) PhotoPickerAdapter.this.listener).owner.onSelectionChanged();
                    }

                    // Example: maxCount 3 with 3 selected gives false, so unselected cells become
                    // covered. The rebind runs after this handler returns, by which time allowAll
                    // holds the new value.
                    boolean notify = PhotoPickerAdapter.this.getSelectedCount() < PhotoPickerAdapter.this.maxCount || PhotoPickerAdapter.this.maxCount <= 1;
                    if (notify != PhotoPickerAdapter.this.allowAll) {
                        PhotoPickerAdapter.this.notifyDataSetChanged();
                        PhotoPickerAdapter.this.allowAll = notify;
                    }

                }
            });
            // Selected cells stay tappable at the cap so they can still be deselected.
            boolean clickable = this.allowAll || selected;
            holder.selectedView.setClickable(clickable);
            holder.image.setClickable(clickable);
            holder.coverView.setVisibility(clickable ? View.GONE : View.VISIBLE);
        } else {
            holder.image.setImageResource(R.drawable.zm_picker_camera);
        }
    }

    public ArrayList<String> getSelectedPaths() {
        // Returns a fresh list so callers cannot change the adapter's selection through it.
        ArrayList<String> paths = new ArrayList<>(this.getSelectedCount());

        for (String path : this.selectedPaths) {
            paths.add(path);
        }

        return paths;
    }

    public final void setColumns(Context context, int count) {
        this.columns = count;
        // Example: a 1080-pixel-wide screen with 3 columns gives 360; a count of 0 throws
        // ArithmeticException. Without a window manager, itemSize keeps its previous value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            this.itemSize = metrics.widthPixels / count;
        }

    }

    public boolean isCameraShown() {
        // The camera cell belongs only to the first group.
        return this.showCamera && this.currentGroup == 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PhotoViewHolder) holder, position);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View selectedView;
        public View coverView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_photo);
            this.selectedView = itemView.findViewById(R.id.v_selected);
            this.coverView = itemView.findViewById(R.id.cover);

        }
    }
}
