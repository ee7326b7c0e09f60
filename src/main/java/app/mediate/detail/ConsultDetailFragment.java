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

import app.client.core.util.common.UiUtils;
import app.image.loader.ImageLoader;
import inject.android.api.view.ViewBindable;
import inject.android.api.view.ViewBinder;
import inject.android.api.view.ViewFinder;

import java.util.HashMap;
import java.util.List;

/**
 * Consult detail fragment; it reuses one inflated view across view recreations and fills data only
 * once.
 */
public final class ConsultDetailFragment extends OrderDetailBaseFragment implements ViewFinder, ViewBindable {

    public View rootView;
    public final ViewBinder viewInjector = new ViewBinder();

    public ConsultDetailFragment() {
        // The map is created and discarded.
        new HashMap<>();
    }

    @Override
    public <T extends View> T findView(int id) {
        // Returns null until onCreateView has run or after onDestroyView.
        return (T) (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this fragment's binder current while it is being created
        ViewBinder previousBinder = ViewBinder.current;
        ViewBinder.current = viewInjector;
        ViewBinder.register(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey("orderInfo")) {
            // orderInfo stays null without the argument, and bindViews would then throw.
            orderInfo = (OrderInfo) args.getSerializable("orderInfo");
        }
        super.onCreate(savedInstanceState);
        ViewBinder.current = previousBinder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_zixun_detail, container, false);
        } else {
            // A reused view must be detached from its old parent before it is returned, or adding
            // it again throws.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        rootView = cachedView;
        // cachedView is always set by this point, so this branch never runs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zixun_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped here, but cachedView keeps the view tree alive for reuse.
        rootView = null;
        productValueView = null;
        statusValueView = null;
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
        // Triggers bindViews once the root view exists.
        viewInjector.notifyViews(this);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        productValueView = finder.findView(R.id.productValue);
        statusValueView = finder.findView(R.id.statusValue);
        descriptionView = finder.findView(R.id.desValue);
        imageContainer = (LinearLayout) finder.findView(R.id.image_container);
        orderNumberView = finder.findView(R.id.orderNumberValue);
        orderTimeView = finder.findView(R.id.orderTimeValue);
        customNameView = finder.findView(R.id.customNameValue);
        completeTimeView = finder.findView(R.id.completeTimeValue);
        spanBackground = finder.findView(R.id.span7Bg);
        lawyerStatView = finder.findView(R.id.lawyer_stat_value);
        lawyerMakeView = finder.findView(R.id.lawyer_make);

        // The tag marks the cached view as already filled, so a recreated view keeps its content
        // and listeners without refilling.
        if (cachedView.getTag() == null) {
            cachedView.setTag(new Object());
            orderDetailActivity = (OrderDetailActivity) getActivity();
            productValueView.setText(orderInfo.getTypeName());
            statusValueView.setText(orderInfo.getStatName());
            descriptionView.setText(orderInfo.Contents);
            orderNumberView.setText(orderInfo.Number);
            orderTimeView.setText(orderInfo.AddTime);
            completeTimeView.setText(orderInfo.FinishTime);
            customNameView.setText(orderInfo.CustomName);
            lawyerStatView.setText(orderInfo.mStatName);
            lawyerMakeView.setText(orderInfo.Make);
            // The span background shows only when Stat is 1 or 2.
            if (orderInfo.Stat == 1 || orderInfo.Stat == 2) {
                spanBackground.setVisibility(View.VISIBLE);
            } else {
                spanBackground.setVisibility(View.GONE);
            }
            List<OrderFile> files = orderInfo.FileList;
            View imageParent = (View) imageContainer.getParent();
            // A null or empty FileList hides the image section's parent.
            if (files != null && !files.isEmpty()) {
                imageParent.setVisibility(View.VISIBLE);
                // Clearing first avoids duplicate images.
                imageContainer.removeAllViews();
                for (OrderFile file : files) {
                    String path = file.FilePath;
                    ImageView imageView = new ImageView(imageContainer.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each image is 100 dp wide with MATCH_PARENT (-1) height.
                    imageContainer.addView(imageView, UiUtils.dpToPx(100.0F), -1);
                    ImageLoader.with(imageView).load(path).into(imageView);
                    if (imageClickListener != null) {
                        imageView.setOnClickListener(imageClickListener);
                    }
                }
            } else {
                imageParent.setVisibility(View.GONE);
            }
        }
    }

    public static final int DEFAULT_TYPE = 0;
}
