package app.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alririx.lawyerapp.R;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import app.image.loader.ImageLoader;

/**
 * A form's photo grid: one child per photo, tagged with its path or URL, and the add button as
 * the last child, hidden once maxCount photos are shown.
 */
public class PhotoGridHolder {
    public final int maxCount;
    public final ViewGroup container;
    public final View addView;

    public PhotoGridHolder(ViewGroup container, int maxCount, View.OnClickListener addListener) {
        this.container = container;
        this.maxCount = maxCount;
        addView = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_grid_add, container, false);
        addView.setOnClickListener(addListener);
        container.addView(addView);
    }

    /** Adds a photo before the add button; a local path or a URL. */
    public void addImage(String path) {
        final View item = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_grid_item, container, false);
        item.setTag(path);
        ImageView imageView = item.findViewById(R.id.image);
        // A photo already on the server is sent again from the bitmap shown: it is loaded whole, not cut to the cell.
        RequestBuilder<Drawable> request = ImageLoader.with(imageView).load(path);
        (path.startsWith("http") ? request.override(Target.SIZE_ORIGINAL).dontTransform() : request).into(imageView);
        item.findViewById(R.id.delete).setOnClickListener(v -> {
            container.removeView(item);
            updateAddView();
        });
        container.addView(item, container.getChildCount() - 1);
        updateAddView();
    }

    private void updateAddView() {
        addView.setVisibility(container.getChildCount() - 1 < maxCount ? View.VISIBLE : View.GONE);
    }
}
