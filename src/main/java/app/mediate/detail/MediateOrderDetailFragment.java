/*
 * Shows the detail of one mediation order and lets the user open video mediation or the order's
 * files for it. The order is a serialized OrderInfo read from the "orderInfo" argument in
 * onCreate. onCreate installs this fragment's own view-change notifier while the superclass is
 * created, and onCreateView hands back one content view that is kept for the fragment's life.
 * onViewCreated then fires that notifier, so onViewChanged binds the inherited view fields and
 * wires the two buttons. The order's data is written into the content view only on its first
 * binding, which the view's tag records.
 */
package app.mediate.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.meeting.start.DensityUtil;

import com.bumptech.glide.Glide;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediatePersonInfo;
import com.alririx.lawyerapp.pojo.MediationCommittee;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.List;

public final class MediateOrderDetailFragment extends MediationCommitteeDetailFragment implements HasViews, OnViewChangedListener {
    public static final int NONE = 0;
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    public View rootView;

    public MediateOrderDetailFragment() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before any view exists and after onDestroyView, so a lookup made then gives
        // a null field instead of a view from a destroyed hierarchy.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // 清除掉需要手动绑定的view
        headBg = null;
        // Each of these fields is bound again in onViewChanged the next time a view is created.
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
    public void onViewChanged(HasViews finder) {
        headBg = finder.internalFindViewById(R.id.spanHeadBg);
        typeValue = finder.internalFindViewById(R.id.productValue);
        statValue = finder.internalFindViewById(R.id.statusValue);
        personContainer = finder.internalFindViewById(R.id.span2Bg);
        contentValue = finder.internalFindViewById(R.id.content_value);
        remarkValue = finder.internalFindViewById(R.id.desValue);
        imageContainer = finder.internalFindViewById(R.id.image_container);
        detailBg = finder.internalFindViewById(R.id.span50Bg);
        tjTypeValue = finder.internalFindViewById(R.id.tjtype_value);
        addressLayout = finder.internalFindViewById(R.id.address_layout);
        addressValue = finder.internalFindViewById(R.id.address_value);
        timeValue = finder.internalFindViewById(R.id.time_value);
        orderNumber = finder.internalFindViewById(R.id.orderNumberValue);
        orderTime = finder.internalFindViewById(R.id.orderTimeValue);
        completeTime = finder.internalFindViewById(R.id.completeTimeValue);
        lawyerStatBg = finder.internalFindViewById(R.id.span7Bg);
        lawyerStat = finder.internalFindViewById(R.id.lawyer_stat_value);
        lawyerMakeLabel = finder.internalFindViewById(R.id.lawyer_make_label);
        lawyerMake = finder.internalFindViewById(R.id.lawyer_make);
        View videoBtn = finder.internalFindViewById(R.id.videoBtn);
        View fileBtn = finder.internalFindViewById(R.id.fileBtn);
        // Either button may be absent from the layout, so each is wired only if it is found. Both
        // pass the current order under "orderInfo", and the negative request code means Android
        // delivers no result back to this fragment.
        if (videoBtn != null) {
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoMediateActivity_.class);
                    intent.putExtra("orderInfo", order);
                    startActivityForResult(intent, -1);
                }
            });
        }
        if (fileBtn != null) {
            fileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderFilesActivity_.class);
                    intent.putExtra("orderInfo", order);
                    startActivityForResult(intent, -1);
                }
            });
        }
        // populate the content view only once
        if (contentView.getTag() == null) {
            // The tag marks the kept content view as filled. Without this check, each new view
            // creation would add the applicant, respondent and authority rows to personContainer
            // again.
            contentView.setTag(new Object());
            activity = (OrderDetailActivity) getActivity();
            typeValue.setText(order.getTypeName());
            statValue.setText(order.getStatName());

            // Applicants and respondents each get a row from createPersonView, and either list may
            // be null.
            if (order.Sqr != null) {
                for (MediatePersonInfo p : order.Sqr) {
                    View personItem = createPersonView("申请人", p);
                    personContainer.addView(personItem);
                }
            }

            if (order.Bsqr != null) {
                for (MediatePersonInfo p : order.Bsqr) {
                    View personItem = createPersonView("被申请人", p);
                    personContainer.addView(personItem);
                }
            }

            // Each administrative-authority row stores its MediationCommittee as the row's tag and
            // shares committeeClickListener.
            for (MediationCommittee committee : order.XzList) {
                View personItem = View.inflate(activity, R.layout.mediate_person_item, null);
                TextView personTypeTextView = personItem.findViewById(R.id.sqrLabel);
                TextView personNameTextView = personItem.findViewById(R.id.sqrName);
                personTypeTextView.setText("行政机关");
                personNameTextView.setText(committee.O_name);
                personItem.setTag(committee);
                personItem.setOnClickListener(committeeClickListener);
                personContainer.addView(personItem);
            }

            contentValue.setText(order.Contents);
            remarkValue.setText(order.Remark);

            List<OrderFile> fileList = order.FileList;
            View imageParent = (View) imageContainer.getParent();
            // When there are no files, the parent of the image row is hidden. Otherwise the
            // container is cleared first, then gets one center-cropped thumbnail per file,
            // DensityUtil.dpToPx(100) wide and full height, loaded by Glide from the file's
            // FilePath.
            if (fileList != null && !fileList.isEmpty()) {
                imageParent.setVisibility(View.VISIBLE);
                imageContainer.removeAllViews();
                for (OrderFile file : fileList) {
                    ImageView imageView = new ImageView(imageContainer.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageContainer.addView(imageView, DensityUtil.dpToPx(100.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                    Glide.with(imageView).load(file.FilePath).into(imageView);
                    if (fileClickListener != null) {
                        imageView.setOnClickListener(fileClickListener);
                    }
                }
            } else {
                imageParent.setVisibility(View.GONE);
            }

            orderNumber.setText(order.Number);
            orderTime.setText(order.AddTime);
            completeTime.setText(order.FinishTime);
            lawyerStat.setText(order.mStatName);
            lawyerMake.setText(order.Make);

            // The lawyer status row shows only for Stat 1, 2 and -2; for example, Stat 0 hides it.
            if (order.Stat == 1 || order.Stat == 2 || order.Stat == -2) {
                lawyerStatBg.setVisibility(View.VISIBLE);
            } else {
                lawyerStatBg.setVisibility(View.GONE);
            }

            // Stat 0 to 2 show the header and detail sections with the time. In that case TjType 2
            // selects offline mediation and shows the address, and any other TjType selects online
            // mediation and hides it. Stat -2, -1, 9 and 10 hide both sections, and any other Stat
            // matches no case, leaving them as the layout set them. For example, Stat 2 with
            // TjType 1 shows both sections, the lawyer status row and online mediation, with no
            // address.
            switch (order.Stat) {
                case 0:
                case 1:
                case 2:
                    headBg.setVisibility(View.VISIBLE);
                    detailBg.setVisibility(View.VISIBLE);
                    timeValue.setText(order.Time);
                    if (order.TjType == 2) {
                        tjTypeValue.setText("线下调解");
                        addressLayout.setVisibility(View.VISIBLE);
                        addressValue.setText(order.TjAddress);
                    } else {
                        tjTypeValue.setText("线上调解");
                        addressLayout.setVisibility(View.GONE);
                    }
                    break;
                case -2:
                case -1:
                    headBg.setVisibility(View.GONE);
                    detailBg.setVisibility(View.GONE);
                    break;

                case 9:
                case 10:
                    headBg.setVisibility(View.GONE);
                    detailBg.setVisibility(View.GONE);
                    break;

            }

            // Only Stat -2 labels the reply text as a notice of non-acceptance; every other status
            // labels it as the mediator's reply.
            if(order.Stat != -2){
                lawyerMakeLabel.setText("调解员回复");
            }else{
                lawyerMakeLabel.setText("不予受理告知书");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering this fragment while its own injector is the current notifier ties
        // onViewChanged to that injector. The previous notifier is put back after super.onCreate.
        final OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle bundle = getArguments();
        // Without an "orderInfo" argument, order is not assigned here.
        if (bundle != null && bundle.containsKey("orderInfo")) {
            order = (OrderInfo) bundle.getSerializable("orderInfo");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and reused when the view is recreated. A view can have
        // only one parent, so it is first removed from the container it was last added to;
        // otherwise adding it again would throw.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_xztj_detail, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        rootView = contentView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xztj_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the injector here runs onViewChanged with this fragment as the finder, after
        // onCreateView has set rootView.
        injector.notifyViewChanged(this);
    }
}
