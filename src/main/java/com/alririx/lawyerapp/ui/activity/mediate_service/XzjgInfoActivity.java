/*
 * Fills the committee detail screen. initViews sets the title, shows the back button with
 * XzjgInfoBackListener, and copies each field of mediationCommittee into its own TextView.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.view.View;
import android.widget.TextView;

import app.mediate.listener.XzjgInfoBackListener;

import com.alririx.lawyerapp.pojo.MediationCommittee;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

/**
 * Shows one mediation committee (行政机关) of an administrative mediation case; the generated
 * subclass binds the views, then calls initViews.
 */
public class XzjgInfoActivity extends BaseActivity {
    /**
     * Must be set before initViews runs, because initViews dereferences it for every field.
     */
    public MediationCommittee mediationCommittee;

    public TextView titleView;

    public TextView backView;

    public TextView nameView;

    public TextView typeView;

    public TextView sexView;

    public TextView buildTimeView;

    public TextView supervisorView;

    public TextView addressView;

    public TextView positionView;

    public TextView phoneView;

    public TextView remarksView;

    void initViews() {
        titleView.setText("行政机关详情");

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new XzjgInfoBackListener(this));

        nameView.setText(mediationCommittee.O_name);
        // String.valueOf makes the type display as text. Passing an int straight to setText would
        // look it up as a string resource id instead.
        typeView.setText(String.valueOf(mediationCommittee.O_type));
        sexView.setText(mediationCommittee.O_sex);
        buildTimeView.setText(mediationCommittee.O_buildtime);
        supervisorView.setText(mediationCommittee.O_supervosor);
        addressView.setText(mediationCommittee.O_address);
        positionView.setText(mediationCommittee.O_position);
        phoneView.setText(mediationCommittee.O_phone);
        remarksView.setText(mediationCommittee.Remarks);
    }
}
