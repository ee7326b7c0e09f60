/*
 * Fills in the detail fragment's widget fields from its inflated layout and binds the order passed
 * in the fragment arguments. onCreate reads the order and registers this fragment with its own
 * OnViewChangedNotifier. onViewCreated fires that notifier, and its callback onViewChanged looks
 * up every widget through internalFindViewById on rootView. It then wires the video and file
 * buttons and calls bindOrder the first time a given content view is seen. onDestroyView clears
 * the widget references, and the next view creation looks them up again.
 */
package app.mediate.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete detail fragment. It looks up its widgets through its OnViewChangedNotifier once the view exists,
 * and it adds the video and file buttons.
 */
public final class VideoMediateDetailFragment extends MediateDetailFragment implements HasViews, OnViewChangedListener {
    public static final int DEFAULT_CODE;
    /**
     * The root of the current view, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    public View rootView;
    /**
     * The notifier that onViewCreated fires; onCreate registers this fragment with it.
     */
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        headBg = finder.internalFindViewById(R.id.spanHeadBg);
        typeValue = (TextView) finder.internalFindViewById(R.id.productValue);
        statValue = (TextView) finder.internalFindViewById(R.id.statusValue);
        personContainer = (LinearLayout) finder.internalFindViewById(R.id.span2Bg);
        contentValue = (TextView) finder.internalFindViewById(R.id.content_value);
        remarkValue = (TextView) finder.internalFindViewById(R.id.desValue);
        imageContainer = (LinearLayout) finder.internalFindViewById(R.id.image_container);
        detailBg = finder.internalFindViewById(R.id.span50Bg);
        tjTypeValue = (TextView) finder.internalFindViewById(R.id.tjtype_value);
        addressLayout = finder.internalFindViewById(R.id.address_layout);
        addressValue = (TextView) finder.internalFindViewById(R.id.address_value);
        timeValue = (TextView) finder.internalFindViewById(R.id.time_value);
        orderNumber = (TextView) finder.internalFindViewById(R.id.orderNumberValue);
        orderTime = (TextView) finder.internalFindViewById(R.id.orderTimeValue);
        completeTime = (TextView) finder.internalFindViewById(R.id.completeTimeValue);
        lawyerStatBg = finder.internalFindViewById(R.id.span7Bg);
        lawyerStat = (TextView) finder.internalFindViewById(R.id.lawyer_stat_value);
        lawyerMakeLabel = (TextView) finder.internalFindViewById(R.id.lawyer_make_label);
        lawyerMake = (TextView) finder.internalFindViewById(R.id.lawyer_make);
        // Both buttons are optional in the layout, and a missing one is skipped. Each button
        // passes the current order as orderInfo and starts its screen with request code -1, so no
        // result is returned.
        View videoBtn = finder.internalFindViewById(R.id.videoBtn);
        View fileBtn = finder.internalFindViewById(R.id.fileBtn);
        if (videoBtn != null) {
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoMediateActivity_.class);
                    intent.putExtra("orderInfo", order);
                    startActivityForResult(intent, -1);
                }
            });
        }
        if (fileBtn != null) {
            fileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderFilesActivity_.class);
                    intent.putExtra("orderInfo", order);
                    startActivityForResult(intent, -1);
                }
            });
        }
        // The tag marks a content view that has already been bound
        if (contentView.getTag() == null) {
            contentView.setTag(new Object());
            // The host is cast to OrderDetailActivity, so this fragment must sit in that activity.
            // activity must be set before bindOrder, which uses it to inflate person rows.
            activity = (OrderDetailActivity) this.getActivity();
            bindOrder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register with this fragment's notifier while it is temporarily the current one
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The order comes from the orderInfo argument; without that argument, order keeps its
        // previous value. It is read before the parent's onCreate runs.
        Bundle temp_args_onCreate = getArguments();
        if (temp_args_onCreate != null && temp_args_onCreate.containsKey("orderInfo")) {
            this.order = (OrderInfo) temp_args_onCreate.getSerializable("orderInfo");
        }
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations by other components out of
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    public VideoMediateDetailFragment() {
        new HashMap<>();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, while rootView is null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns its cached contentView, so a recreated view keeps its bound widget
        // contents and its tag, and onViewChanged skips bindOrder.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tiaojie_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The widget fields are cleared so a destroyed view isn't kept alive. Rebinding happens in
        // onViewChanged on the next onViewCreated.
        super.onDestroyView();
        rootView = null;
        headBg = null;
        typeValue = null;
        statValue = null;
        personContainer = null;
        contentValue = null;
        remarkValue = null;
        imageContainer = null;
        detailBg = null;
        tjTypeValue = null;
        addressLayout = null;
        addressValue = null;
        timeValue = null;
        orderNumber = null;
        orderTime = null;
        completeTime = null;
        lawyerStatBg = null;
        lawyerStat = null;
        lawyerMakeLabel = null;
        lawyerMake = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the finder, which relies on rootView having
        // been set by onCreateView.
        this.binder.notifyViewChanged(this);
    }

}
