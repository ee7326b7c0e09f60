/*
 * A pager page that shows one image, taken from the "args_item" argument, in a zoomable view
 * fitted to the screen. Glide loads the image and shows the loading picture both while it loads
 * and if loading fails. The host activity must implement PhotoPageListener: onAttach takes it as
 * the listener, and a single confirmed tap on the image calls its onResult. The listener is
 * dropped in onDetach, so a tap after detachment does nothing.
 */
package app.comm.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.alririx.lawyerapp.R;

import app.media.callback.PhotoPageListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PhotoPageFragment extends Fragment {

    public PhotoPageFragment() {
    }

    public PhotoPageListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a PhotoPageListener fails at attach time with a RuntimeException, not
        // later on a tap.
        if (context instanceof PhotoPageListener) {
            listener = (PhotoPageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_page_item, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String url = bundle.getString("args_item");
        // Without a URL the page stays as the inflated layout, with no image load and no tap
        // handling.
        if (url == null) {
            return;
        }

        ImageViewTouch imageView = view.findViewById(R.id.image_view);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        Glide.with(imageView)
                .load(url)
                .placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_loading)
                .into(imageView);

        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (listener != null) {
                    listener.onResult();
                }
            }
        });
    }
}
