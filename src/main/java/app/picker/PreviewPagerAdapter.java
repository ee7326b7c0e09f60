/*
 * Supplies the full-screen pages of the photo preview pager, one per path. Each page inflates a
 * layout holding an ImageView and a GIF view and shows whichever suits the file. Both views are
 * wired to a tap handler that shows or hides the preview screen's header, footer and thumbnail
 * strip together. A non-null listener is cast to PhotoPreviewFragment.PreviewOverlay, and a null
 * listener makes taps do nothing.
 */
package app.picker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ImageUtil;
import com.belrozo.videobox.view.ZMGifView;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.util.AndroidLifecycleUtils;

public class PreviewPagerAdapter extends PagerAdapter {

    public PickerCallback listener;

    public List<String> paths;
    public RequestManager glide;

    public PreviewPagerAdapter(RequestManager glide, List<String> paths, PickerCallback listener) {
        this.paths = paths;
        this.glide = glide;
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Detaches the page view that instantiateItem added and returned as the page key.
        container.removeView(view);
        glide.clear(view);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // edits to paths appear.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.zm_picker_picker_item_pager, container, false);
        ImageView imageView = view.findViewById(R.id.viewImage);
        ZMGifView zmGifView = view.findViewById(R.id.viewGif);
        String path = this.paths.get(position);
        Uri uri = null;
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        boolean canLoad = AndroidLifecycleUtils.b(context);
        String mimeType = ImageUtil.getImageMimeType(path);
        // GIF detection uses the MIME type that ImageUtil derives from the path, not the URI.
        boolean isGif = "image/gif".equals(mimeType);
        // When this check fails, neither view is given content and both keep their inflated
        // visibility.
        if (canLoad) {
            if (isGif) {
                // A GIF that fails the file checker gets the error image instead of animating.
                if (PTApp.getInstance().getZoomFileInfoChecker().isLegalGif(path)) {
                    zmGifView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // The GIF view takes the raw path rather than the URI built above.
                    zmGifView.setGifResourse(path);
                } else {
                    zmGifView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.zm_image_download_error);
                }
            } else {
                zmGifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Other images load through Glide, capped at 800 by 800 pixels and left
                // untransformed, with a tenth-size thumbnail first.
                glide.setDefaultRequestOptions(new RequestOptions()
                            .dontAnimate()
                            .dontTransform()
                            .override(800, 800)
                            .placeholder(R.drawable.zm_image_placeholder)
                            .error(R.drawable.zm_image_download_error))
                        .load(uri)
                        .thumbnail(0.1f)
                        .into(imageView);
            }
        }

        // A GIF shown in place of the image toggles them too.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreviewPagerAdapter.this.listener != null) {
                    PhotoPreviewFragment.PreviewOverlay overlay = (PhotoPreviewFragment.PreviewOverlay) PreviewPagerAdapter.this.listener;
                    int visibility;
                    // The header's current visibility decides the new state for all three views,
                    // keeping them in step.
                    if (overlay.owner.headerView.getVisibility() == View.VISIBLE) {
                        visibility = View.GONE;
                    } else {
                        visibility = View.VISIBLE;
                    }
                    overlay.owner.headerView.setVisibility(visibility);
                    overlay.owner.footerView.setVisibility(visibility);
                    overlay.owner.thumbnailView.setVisibility(visibility);
                    overlay.owner.onOverlayToggled();
                }

            }
        };
        imageView.setOnClickListener(toggle);
        zmGifView.setOnClickListener(toggle);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }
}
