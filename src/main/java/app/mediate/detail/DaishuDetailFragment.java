/*
 * Shows one order in the R.layout.fragment_daishu_detail layout, including a title line filled
 * from Remark. onCreate reads the OrderInfo from the "orderInfo" argument and registers the
 * fragment with viewInjector. onCreateView always returns the same cached tree, and onViewCreated
 * triggers onViewChanged to bind the inherited widget fields. The text and thumbnails are filled
 * only the first time the tree is bound. onDestroyView clears the widget fields but keeps the
 * tree, and each file thumbnail opens the inherited photo-pager listener.
 */
package app.mediate.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import app.meeting.start.DensityUtil;
import app.image.loader.ImageLoader;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

import java.util.HashMap;
import java.util.List;

public final class DaishuDetailFragment extends OrderDetailLegacyFragment implements HasViews, OnViewChangedListener {

    public View rootView;
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public DaishuDetailFragment() {
        new HashMap<>();
    }

    /**
     * While no view is attached rootView is null and every lookup returns null, so binding must
     * follow onCreateView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this fragment's binder current while it is being created
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Only the notifier made current by the line above receives this registration, which is
        // how notifyViewChanged on viewInjector later calls onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args = getArguments();
        // Without this argument orderInfo is left unset, and the first use of it during filling in
        // onViewChanged fails.
        if (args != null && args.containsKey("orderInfo")) {
            orderInfo = (OrderInfo) args.getSerializable("orderInfo");
        }
        // The order is loaded before super.onCreate runs, so the parent's creation code can
        // already use it.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere are not added to
        // viewInjector.
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only while cachedView is empty; every later onCreateView returns the kept tree
        // with its filled text and images.
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_daishu_detail, container, false);
        } else {
            // The kept tree may still be a child of its previous container; since a view has one
            // parent at most, it is removed before being returned.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        rootView = cachedView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_daishu_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only the widget fields are released; cachedView survives so the next view creation
        // rebinds to the same widgets.
        super.onDestroyView();
        rootView = null;
        productValueView = null;
        statusValueView = null;
        titleView = null;
        descriptionView = null;
        imageContainer = null;
        orderNumberView = null;
        orderTimeView = null;
        customNameView = null;
        completeTimeView = null;
        spanBackground = null;
        lawyerStatView = null;
        lawyerMakeView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts onViewChanged for the current root view.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These lookups repeat for each view creation because onDestroyView clears the fields; the
        // filling below does not repeat.
        productValueView = finder.internalFindViewById(R.id.productValue);
        statusValueView = finder.internalFindViewById(R.id.statusValue);
        titleView = finder.internalFindViewById(R.id.titleValue);
        descriptionView = finder.internalFindViewById(R.id.desValue);
        imageContainer = (LinearLayout) finder.internalFindViewById(R.id.image_container);
        orderNumberView = finder.internalFindViewById(R.id.orderNumberValue);
        orderTimeView = finder.internalFindViewById(R.id.orderTimeValue);
        customNameView = finder.internalFindViewById(R.id.customNameValue);
        completeTimeView = finder.internalFindViewById(R.id.completeTimeValue);
        spanBackground = finder.internalFindViewById(R.id.span7Bg);
        lawyerStatView = finder.internalFindViewById(R.id.lawyer_stat_value);
        lawyerMakeView = finder.internalFindViewById(R.id.lawyer_make);

        // The tag records that the tree was filled: set on the first pass, it makes later passes
        // over the reused tree leave the text and thumbnails as they are.
        if (cachedView.getTag() == null) {
            cachedView.setTag(new Object());
            // Stored for the thumbnail click listener, which uses the activity as the Intent's
            // context.
            orderDetailActivity = (OrderDetailActivity) getActivity();
            productValueView.setText(orderInfo.getTypeName());
            statusValueView.setText(orderInfo.getStatName());
            // The title line of this layout carries the order's Remark.
            titleView.setText(orderInfo.Remark);
            descriptionView.setText(orderInfo.Contents);
            orderNumberView.setText(orderInfo.Number);
            orderTimeView.setText(orderInfo.AddTime);
            completeTimeView.setText(orderInfo.FinishTime);
            customNameView.setText(orderInfo.CustomName);
            lawyerStatView.setText(orderInfo.mStatName);
            lawyerMakeView.setText(orderInfo.Make);
            // span7Bg is shown only for Stat 1 or 2; a Stat of 0 or 4 sets it to GONE.
            if (orderInfo.Stat == 1 || orderInfo.Stat == 2) {
                spanBackground.setVisibility(View.VISIBLE);
            } else {
                spanBackground.setVisibility(View.GONE);
            }
            List<OrderFile> files = orderInfo.FileList;
            View imageParent = (View) imageContainer.getParent();
            // A missing or empty file list hides the whole image area through the container's
            // parent.
            if (files != null && !files.isEmpty()) {
                imageParent.setVisibility(View.VISIBLE);
                // Removes earlier thumbnails so one image per file remains.
                imageContainer.removeAllViews();
                for (OrderFile file : files) {
                    String path = file.FilePath;
                    ImageView imageView = new ImageView(imageContainer.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // 100 dp wide in pixels, -1 (MATCH_PARENT) tall; four files make four 100 dp
                    // wide thumbnails.
                    imageContainer.addView(imageView, DensityUtil.dpToPx(100.0F), -1);
                    ImageLoader.with(imageView).load(path).into(imageView);
                    // The listener opens the pager at this view's index among the container's
                    // children, which is its position in this loop.
                    if (imageClickListener != null) {
                        imageView.setOnClickListener(imageClickListener);
                    }
                }
            } else {
                imageParent.setVisibility(View.GONE);
            }
        }
    }

    public static final int DEFAULT_STATUS = 0;
}
