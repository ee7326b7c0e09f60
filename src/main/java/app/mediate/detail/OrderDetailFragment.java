/*
 * Fragment that shows one order's product, order, lawyer and image details, doing the
 * AndroidAnnotations view-binding contract by hand. onCreate reads the serialized OrderInfo from
 * the arguments and registers this fragment with its own notifier. onCreateView inflates or reuses
 * a cached content view. onViewCreated fires the notifier, which calls onViewChanged to bind the
 * fields through internalFindViewById and fill them. onDestroyView clears rootView and every bound
 * field, so they are bound again for the next view.
 */
package app.mediate.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import app.meeting.start.DensityUtil;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class OrderDetailFragment extends OrderDetailBaseFragment2 implements HasViews, OnViewChangedListener {

    @Override
    public void onViewChanged(HasViews finder) {
        // Fields are looked up under rootView on every call, even when the fill below is skipped,
        // so a recreated view still gets fresh references.
        this.productValue = ((TextView) finder.internalFindViewById(R.id.productValue));
        this.statusValue =  ((TextView) finder.internalFindViewById(R.id.statusValue));
        this.titleValue = ((TextView) finder.internalFindViewById(R.id.titleValue));
        this.description = ((TextView) finder.internalFindViewById(R.id.desValue));
        this.imageContainer = ((LinearLayout) finder.internalFindViewById(R.id.image_container));

        this.orderNumber = ((TextView) finder.internalFindViewById(R.id.orderNumberValue));
        this.orderTime = ((TextView) finder.internalFindViewById(R.id.orderTimeValue));
        this.customName = ((TextView) finder.internalFindViewById(R.id.customNameValue));
        this.completeTime = ((TextView) finder.internalFindViewById(R.id.completeTimeValue));

        this.spanBackground = ((View) finder.internalFindViewById(R.id.span7Bg));

        this.lawyerStatValue = ((TextView) finder.internalFindViewById(R.id.lawyer_stat_value));
        this.lawyerMake = ((TextView) finder.internalFindViewById(R.id.lawyer_make));

        //避免被重复执行
        if (contentView.getTag() != null) {
            return;
        }
        // The tag lives on contentView, which onCreateView reuses while it is kept, so a reused
        // view keeps its tag and its texts and images are not rebuilt.
        contentView.setTag(new Object());

        activity = (OrderDetailActivity) getActivity();
        //---------------------------- View 界面重组 -------------------------------
        //------------ 产品信息 ----------------
        productValue.setText(orderInfo.getTypeName());
        statusValue.setText(orderInfo.getStatName());
        titleValue.setText(orderInfo.Remark);
        description.setText(orderInfo.Contents);

        //------------- 订单信息 -----------------
        orderNumber.setText(orderInfo.Number);
        orderTime.setText(orderInfo.AddTime);
        completeTime.setText(orderInfo.FinishTime);
        customName.setText(orderInfo.CustomName);

        //------------- 律师信息 ----------------
        lawyerStatValue.setText(orderInfo.mStatName);
        lawyerMake.setText(orderInfo.Make);

        // The span background shows only when Stat is 1 or 2; every other value hides it.
        if (orderInfo.Stat == 1 || orderInfo.Stat == 2) {
            spanBackground.setVisibility(View.VISIBLE);
        } else {
            spanBackground.setVisibility(View.GONE);
        }

        //-------------- 图片 ------------------
        LinearLayout container = imageContainer;
        View.OnClickListener listener = photoClickListener;
        List<OrderFile> files = orderInfo.FileList;
        // The container's parent is shown or hidden as a whole, so an order whose file list is
        // null or empty hides the entire image section rather than leaving an empty row.
        View containerParent = (View) container.getParent();
        if (files != null && !files.isEmpty()) {
            containerParent.setVisibility(View.VISIBLE);
            // Clearing first keeps each ImageView's child index equal to its position in FileList,
            // which photoClickListener passes as the pager index.
            container.removeAllViews();
            for (OrderFile file : files) {
                String path = file.FilePath;
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is 100 dp converted to pixels wide, with height -1 (MATCH_PARENT)
                // to fill the container's height.
                container.addView(imageView, DensityUtil.dp2px(100.0F), -1);
                app.image.loader.ImageLoader.with(imageView).load(path).into(imageView);
                if (listener != null) {
                    imageView.setOnClickListener(listener);
                }
            }
        } else {
            containerParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 创建期间临时替换当前的视图通知器，并注册本对象
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.delegate);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        Bundle bundle = getArguments();
        // orderInfo is set only when the arguments carry an "orderInfo" Serializable;
        // onViewChanged reads it on the first fill.
        if (bundle != null && bundle.containsKey("orderInfo")) {
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        }

        super.onCreate(savedInstanceState);
        // Restoring the previous notifier limits the swap to this fragment's super.onCreate call.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cachedView = contentView;
        // A cached contentView is reused instead of inflated again. It is detached from any old
        // parent first, because a view can have only one parent and the new container would reject
        // it.
        if (cachedView == null) {
            contentView = inflater.inflate(R.layout.fragment_guwen_detail, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // rootView is the root that internalFindViewById searches, so it must point at the
        // returned view before onViewCreated triggers binding.
        rootView = contentView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guwen_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, registered in onCreate, once the view hierarchy
        // exists.
        delegate.notifyViewChanged(this);
    }

    public OrderDetailFragment() {
        new HashMap<>();
    }

    public static final int initialState = 0;
    public View rootView;

    /**
     * Lookup used by onViewChanged; before onCreateView and after onDestroyView rootView is null,
     * so every lookup returns null.
     */
    @Override
    public <T extends View> T internalFindViewById(int i) {
        View root = this.rootView;
        return root == null ? null : root.findViewById(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be collected; onViewChanged
        // assigns them again for a new view.
        rootView = null;
        this.productValue = null;
        this.statusValue = null;
        this.titleValue = null;
        this.description = null;
        this.imageContainer = null;

        this.orderNumber = null;
        this.orderTime = null;
        this.completeTime = null;
        this.customName = null;

        this.spanBackground = null;

        this.lawyerStatValue = null;
        this.lawyerMake = null;
    }

    /**
     * Notifier owned by this fragment: onCreate installs it around super.onCreate and
     * onViewCreated fires it.
     */
    public final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
}
