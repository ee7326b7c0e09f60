/*
 * Shows a company party's details taken from a MediatePersonInfo. initViews sets a fixed title,
 * shows the back button, copies each company field into its TextView, and then adds one cropped
 * thumbnail per attached file to imageContainer. Tapping a thumbnail opens PhotoPagerActivity on
 * that image. Nothing in this class assigns mediatePersonInfo or the view fields, so all of them
 * must be set before initViews runs.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mediate.listener.CompanyInfoBackListener;
import app.meeting.start.DensityUtil;

import com.alririx.lawyerapp.pojo.MediatePersonInfo;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.ui.activity.BaseActivity;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

public class ApplicantCompanyInfoActivity extends BaseActivity {
    public MediatePersonInfo mediatePersonInfo;

    public TextView titleView;

    public TextView backView;

    public TextView companyNameView;

    public TextView companyCodeView;

    public TextView legalPersonView;

    public TextView companyMobileView;

    public TextView companyMobile2View;

    public TextView companyZcdView;

    public TextView companyAddressView;

    public TextView companyZipView;

    public TextView companyDesView;

    public LinearLayout imageContainer;

    /**
     * Needs a non-null mediatePersonInfo. A null string field only leaves its TextView empty,
     * because TextView.setText accepts null.
     */
    void initViews() {
        titleView.setText("调解人详情");

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new CompanyInfoBackListener(this));


        companyNameView.setText(mediatePersonInfo.companyname);

        companyCodeView.setText(mediatePersonInfo.companycode);

        legalPersonView.setText(mediatePersonInfo.faren);

        companyMobileView.setText(mediatePersonInfo.companymobile);

        companyMobile2View.setText(mediatePersonInfo.companymobile2);

        companyZcdView.setText(mediatePersonInfo.companyzcd);

        companyAddressView.setText(mediatePersonInfo.companyaddress);

        companyZipView.setText(mediatePersonInfo.companyzip);

        companyDesView.setText(mediatePersonInfo.companydes);

        // With a null or empty file list, the image strip is removed from layout (GONE) rather
        // than left as a blank area.
        if (mediatePersonInfo.files != null && !mediatePersonInfo.files.isEmpty()) {
            for (OrderFile file : mediatePersonInfo.files) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int w = DensityUtil.dpToPx(100f);

                // Thumbnails are appended in list order, so each child index matches its index in
                // files as long as the container starts empty; photoClickListener relies on that
                // match.
                imageContainer.addView(imageView, w, ViewGroup.LayoutParams.MATCH_PARENT);
                app.image.loader.ImageLoader.with(this).load(file.FilePath).into(imageView);

                imageView.setOnClickListener(photoClickListener);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One listener shared by every thumbnail. It finds the tapped image from the view's position
     * among its parent's children, so no per-view index is stored, and hands that index to the
     * pager along with the full path list from getFilePath.
     */
    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            int idx = parent.indexOfChild(v);

            Intent intent = new Intent(ApplicantCompanyInfoActivity.this, PhotoPagerActivity.class);
            intent.putExtra("images", mediatePersonInfo.getFilePath());
            intent.putExtra("index", idx);
            startActivity(intent);
        }
    };


}
