/*
 * Shows an individual party's details taken from a MediatePersonInfo. initViews sets a fixed
 * title, shows the back button, fills the text fields, picks the sex icon by image level, and adds
 * a cropped thumbnail for each attached file. Tapping a thumbnail opens PhotoPagerActivity at that
 * thumbnail's position. mediatePersonInfo and every view must be assigned before initViews runs,
 * because this class sets none of them.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mediate.listener.PersonInfoBackListener;
import app.meeting.start.DensityUtil;

import com.alririx.lawyerapp.pojo.MediatePersonInfo;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.ui.activity.BaseActivity;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

public class ApplicantPersonInfoActivity extends BaseActivity {
    public MediatePersonInfo mediatePersonInfo;

    public TextView titleView;

    public TextView backView;

    public TextView nameView;


    public ImageView sexView;

    public TextView nationView;

    public TextView birthdayView;

    public TextView jobView;

    public TextView phoneView;

    public TextView phone2View;

    public TextView idCardView;

    public TextView addressView;

    public LinearLayout imageContainer;

    /**
     * Needs a non-null mediatePersonInfo. A null text value only leaves its TextView empty.
     */
    void initViews() {
        titleView.setText("被调解人详情");

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new PersonInfoBackListener(this));

        nameView.setText(mediatePersonInfo.name);

        // The level is 0 only when sex equals that exact literal and 1 otherwise, including null.
        // Calling equals on the literal means a null sex does not throw.
        sexView.setImageLevel("男".equals(mediatePersonInfo.sex) ? 0:1);

        nationView.setText(mediatePersonInfo.nation);

        birthdayView.setText(mediatePersonInfo.birthday);

        jobView.setText(mediatePersonInfo.job);

        phoneView.setText(mediatePersonInfo.mobile);

        phone2View.setText(mediatePersonInfo.mobile2);

        idCardView.setText(mediatePersonInfo.idcard);

        addressView.setText(mediatePersonInfo.address);

        // A null or empty file list removes the image strip from layout instead of showing an
        // empty row.
        if (mediatePersonInfo.files != null && !mediatePersonInfo.files.isEmpty()) {
            for (OrderFile file : mediatePersonInfo.files) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int w = DensityUtil.dpToPx(100f);

                // Children are added in the same order as files, so a child's index matches its
                // file's index as long as the container starts empty; the click listener depends
                // on this.
                imageContainer.addView(imageView, w, ViewGroup.LayoutParams.MATCH_PARENT);
                app.image.loader.ImageLoader.with(this).load(file.FilePath).into(imageView);

                imageView.setOnClickListener(photoClickListener);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by all thumbnails. The tapped view's index within its parent becomes the pager's
     * start position, and the pager is given the whole path list from getFilePath.
     */
    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            int idx = parent.indexOfChild(v);

            Intent intent = new Intent(ApplicantPersonInfoActivity.this, PhotoPagerActivity.class);
            intent.putExtra("images", mediatePersonInfo.getFilePath());
            intent.putExtra("index", idx);
            startActivity(intent);
        }
    };


}
