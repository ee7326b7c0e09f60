/*
 * Shows one mediation order on a detail screen and opens related screens from it. bindOrder copies
 * the shared order field into the widget fields, building one row per applicant and respondent and
 * one image per attached file; a subclass must assign those widgets before bindOrder runs.
 * Clicking a row opens the person or company info screen, chosen by the person's cols value.
 * Clicking an image opens a photo pager at that image's position. File change events from the
 * event bus, registered in onCreate and unregistered in onDestroy, update order.FileList and
 * rebind the whole view.
 */
package app.mediate.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediatePersonInfo;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantCompanyInfoActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantPersonInfoActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.BaseFragment;
import app.meeting.start.DensityUtil;
import app.image.loader.ImageLoader;

/**
 * The widget fields are public and are assigned from outside this class. bindOrder dereferences
 * every one of them and order, so all must be set before it is called.
 */
public class MediateDetailFragment extends BaseFragment {

    public View headBg;
    public TextView typeValue;
    public TextView statValue;
    public LinearLayout personContainer;
    public TextView contentValue;
    public TextView remarkValue;
    public LinearLayout imageContainer;
    public View detailBg;
    public TextView tjTypeValue;
    public View addressLayout;
    public TextView addressValue;
    public TextView timeValue;

    public TextView orderNumber;
    public TextView orderTime;
    public TextView completeTime;

    public View lawyerStatBg;
    public TextView lawyerStat;
    public TextView lawyerMakeLabel;
    public TextView lawyerMake;

    public OrderInfo order;

    /**
     * The host screen, used as the Context for launched intents and for inflating rows. onDestroy
     * sets it to null.
     */
    public OrderDetailActivity activity;

    /**
     * Each person row carries its MediatePersonInfo as its tag, set in createPersonView. cols 1
     * opens the person info screen, cols 2 opens the company info screen, and any other value does
     * nothing.
     */
    public View.OnClickListener personClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            MediatePersonInfo mediate = (MediatePersonInfo) v.getTag();
            int cols = mediate.cols;
            if(cols == 1) {
                Intent intent = new Intent(activity, ApplicantPersonInfoActivity_.class);
                intent.putExtra("mediate", mediate);
                if (activity instanceof Activity) {
                    // A negative request code starts the screen without a result coming back to
                    // onActivityResult.
                    ActivityCompat.startActivityForResult(activity, intent, -1, null);
                } else {
                    activity.startActivity(intent, null);
                }
            } else if(cols == 2) {
                Intent intent = new Intent(activity, ApplicantCompanyInfoActivity_.class);
                intent.putExtra("mediate", mediate);
                if (activity instanceof Activity) {
                    ActivityCompat.startActivityForResult(activity, intent, -1, null);
                } else {
                    activity.startActivity(intent, null);
                }
            }
        }
    };

    /**
     * The clicked view's position among its parent's children is taken as the file's position,
     * because bindOrder adds exactly one image per FileList entry in list order. For example, the
     * third image gives index 2.
     */
    public View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
            int idx = ((ViewGroup)view.getParent()).indexOfChild(view);
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putExtra("images", order.getFilePath());
            intent.putExtra("index", idx);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView and reused whenever the fragment's view is
        // recreated, so widget contents survive until onDestroy.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tiaojie_detail, container, false);
        }

        // A reused view may still be attached to its previous container. Android throws if a view
        // that has a parent is added to another parent, so it is detached first.
        ViewGroup parent = (ViewGroup)contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Dropping these references lets the host and the view hierarchy be released.
        // Unregistering pairs with the register call in onCreate.
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. An event carrying a files list replaces
     * the order's list, but only when orderId matches this order. Any other event removes its
     * single item, matched through equals, and rebinds even when nothing was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderFileOperationEvent e) {
        if (e.files != null) {
            if (e.orderId == order.ID) {
                order.FileList = e.files;
                bindOrder();
            }
            return;
        }
        List<OrderFile> files = order.FileList;
        if (files == null) {
            return;
        }

        int idx = files.indexOf(e.item);
        if (idx > -1) {
            order.FileList.remove(idx);
        }

        bindOrder();
    }

    /**
     * Builds one row from the shared layout. cols 1 shows the person name, cols 2 the company
     * name, and other values leave the name text as inflated. The tag lets personClickListener
     * find the row's data.
     */
    public final View createPersonView(String label, MediatePersonInfo personInfo) {
        View v = View.inflate(activity, R.layout.mediate_person_item, null);
        TextView tv = (TextView) v.findViewById(R.id.sqrLabel);
        TextView nv = (TextView) v.findViewById(R.id.sqrName);
        tv.setText(label);
        int cols = personInfo.cols;
        if (cols == 1) {
            nv.setText(personInfo.name);
        } else if (cols == 2) {
            nv.setText(personInfo.companyname);
        }
        v.setTag(personInfo);
        v.setOnClickListener(personClickListener);

        return v;
    }

    /**
     * Rebuilds the whole screen from order. Both containers are emptied first, so repeated calls
     * such as those from onEvent don't duplicate rows or images.
     */
    public final void bindOrder() {
        typeValue.setText(order.getTypeName());
        statValue.setText(order.getStatName());

        personContainer.removeAllViews();
        imageContainer.removeAllViews();
        // Applicants are added before respondents, each list in array order. A null array adds no
        // rows.
        MediatePersonInfo[] sqr = order.Sqr;
        if (sqr != null) {
            for(MediatePersonInfo p : sqr) {
                View v = createPersonView("申请人", p);
                personContainer.addView(v);
            }
        }
        MediatePersonInfo[] bsqr = order.Bsqr;
        if (bsqr != null) {
            for(MediatePersonInfo p : bsqr) {
                View v = createPersonView("被申请人", p);
                personContainer.addView(v);
            }
        }
        contentValue.setText(order.Contents);
        remarkValue.setText(order.Remark);
        {
            LinearLayout parent = imageContainer;
            View.OnClickListener onClickListener = fileClickListener;
            List<OrderFile> files = order.FileList;
            // The strip's parent is the section that is hidden when there are no files, which
            // covers both a null and an empty list.
            View container = (View)parent.getParent();
            if (files == null || files.isEmpty()) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                parent.removeAllViews();
                for (OrderFile file : files) {
                    String url = file.FilePath;
                    ImageView image = new ImageView(parent.getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each image is 100 dp wide, converted to pixels for the current screen
                    // density, and fills the strip's height.
                    parent.addView(image, DensityUtil.dpToPx(100.0F), ViewGroup.LayoutParams.MATCH_PARENT);

                    ImageLoader.with(image).load(url).into(image);
                    if (onClickListener != null) {
                        image.setOnClickListener(onClickListener);
                    }
                }
            }
        }

        orderNumber.setText(order.Number);
        orderTime.setText(order.AddTime);
        completeTime.setText(order.FinishTime);
        lawyerStat.setText(order.mStatName);
        lawyerMake.setText(order.Make);
        // Stat values 1, 2 and -2 show the lawyer status block; every other value hides it.
        if(order.Stat == 1 || order.Stat == 2 || order.Stat == -2) {
            lawyerStatBg.setVisibility(View.VISIBLE);
        } else {
            lawyerStatBg.setVisibility(View.GONE);
        }
        // Stat -1, -2, 9 and 10 hide the header and detail sections. Stat 0 to 2 show them, filled
        // with the time and mediation type. Any other value leaves both sections as they were.
        switch(order.Stat) {
            case -1:
            case -2:
                headBg.setVisibility(View.GONE);
                detailBg.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
            case 2:
                headBg.setVisibility(View.VISIBLE);
                detailBg.setVisibility(View.VISIBLE);
                timeValue.setText(order.Time);
                // TjType 2 is shown as offline mediation with its address row. Every other value
                // is shown as online mediation without an address.
                if (order.TjType == 2) {
                    tjTypeValue.setText("线下调解");
                    addressLayout.setVisibility(View.VISIBLE);
                    addressValue.setText(order.TjAddress);
                } else {
                    tjTypeValue.setText("线上调解");
                    addressLayout.setVisibility(View.GONE);
                }
                break;
            case 9:
            case 10:
                headBg.setVisibility(View.GONE);
                detailBg.setVisibility(View.GONE);
                break;
        }
        // Stat -2 labels the reply as a notice of non-acceptance; every other status labels it as
        // the mediator's reply.
        if (order.Stat == -2) {
            lawyerMakeLabel.setText("不予受理告知书");
        } else {
            lawyerMakeLabel.setText("调解员回复");
        }
    }

}
