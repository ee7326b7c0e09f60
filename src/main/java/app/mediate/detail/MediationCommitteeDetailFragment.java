/*
 * A detail fragment for a mediation order that adds a click handler for mediation committee
 * entries and keeps its image strip in step with file events. It registers with the event bus in
 * onCreate and unregisters in onDestroy. onEvent either re-renders the whole strip through
 * JoblogDetailActivity.renderImages, or removes the single view for a deleted file without a full
 * rebind. Person rows open the same person and company info screens as the other detail fragment.
 */
package app.mediate.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediatePersonInfo;
import com.alririx.lawyerapp.pojo.MediationCommittee;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogDetailActivity;
import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantCompanyInfoActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantPersonInfoActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.XzjgInfoActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediationCommitteeDetailFragment extends BaseFragment {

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
     * The host screen, used as the Context for launched intents and for inflating rows.
     */
    public OrderDetailActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A file deleted on the files screen leaves the image strip, which holds one view per file. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderFileOperationEvent e) {
        if (e.files != null) {
            // order and imageContainer may still be null when an event arrives, so both are
            // checked. An event for another order is dropped.
            if (order != null && e.orderId == order.ID && imageContainer != null) {
                order.FileList = e.files;
                JoblogDetailActivity.renderImages(imageContainer, e.files, fileClickListener);
            }
            return;
        }
        // indexOf matches by equals. The value -1 covers a missing order, a null list or an item
        // that isn't in the list, and in each case nothing changes.
        int idx = order == null || order.FileList == null ? -1 : order.FileList.indexOf(e.item);
        if (idx > -1) {
            order.FileList.remove(idx);
            if (imageContainer != null) {
                // The view index equals the list index only while the strip holds its views in
                // FileList order. For example, deleting the second of three files removes child 1
                // and leaves two; the section is hidden once the list is empty.
                imageContainer.removeViewAt(idx);
                ((View) imageContainer.getParent()).setVisibility(order.FileList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Reads the row's MediatePersonInfo tag. It opens the person info screen for cols 1 and the
     * company info screen for cols 2, and does nothing for other values. Request code -1 means no
     * result is delivered back.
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
     * Expects a MediationCommittee as the clicked view's tag and passes it to the info screen as
     * the mediate extra.
     */
    public View.OnClickListener committeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            MediationCommittee mediate = (MediationCommittee) v.getTag();
            Intent intent = new Intent(activity, XzjgInfoActivity_.class);
            intent.putExtra("mediate", mediate);
            if (activity instanceof Activity) {
                ActivityCompat.startActivityForResult(activity, intent, -1, null);
            } else {
                activity.startActivity(intent, null);
            }
        }
    };

    public View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view){
            // The clicked image's child position becomes the starting page in the photo pager,
            // which receives the order's file paths.
            int idx = ((ViewGroup)view.getParent()).indexOfChild(view);
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putExtra("images", order.getFilePath());
            intent.putExtra("index", idx);
            startActivity(intent);
        }
    };

    /**
     * Inflates one labelled row and tags it with its data, so that personClickListener can open
     * the matching info screen. cols 1 shows the person name, and any other value, not only 2,
     * shows the company name.
     */
    public final View createPersonView(String label, MediatePersonInfo personInfo) {
        View v = View.inflate(activity, R.layout.mediate_person_item, null);
        TextView tv = (TextView) v.findViewById(R.id.sqrLabel);
        TextView nv = (TextView) v.findViewById(R.id.sqrName);
        tv.setText(label);
        nv.setText(personInfo.cols == 1 ? personInfo.name : personInfo.companyname);
        v.setTag(personInfo);
        v.setOnClickListener(personClickListener);

        return v;
    }

}
