/*
 * Prepares XzjgInfoActivity. onCreate copies the "mediate" extra into mediationCommittee before
 * the layout is set, so the committee is ready by the time binding happens. Setting the layout
 * fires injectionHelper, whose onViewChanged binds the eleven TextViews and then calls initViews.
 * Only the int-id setContentView overload is overridden, so only that overload triggers binding.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediationCommittee;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds layout views into the base fields and loads the "mediate" extra (a MediationCommittee)
 * before the layout is inflated.
 */
public final class XzjgInfoActivity_ extends XzjgInfoActivity implements HasViews, OnViewChangedListener {
    /**
     * onCreate registers this activity here, and setContentView(int) fires it.
     */
    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Returns null for an id that is not in the current layout.
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView = (TextView) viewFinder.internalFindViewById(R.id.base_title);
        this.backView = (TextView) viewFinder.internalFindViewById(R.id.base_back);
        this.nameView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_name_value);
        this.typeView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_type_value);
        this.sexView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_sex_value);
        this.buildTimeView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_buildtime_value);
        this.supervisorView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_supervisor_value);
        this.addressView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_address_value);
        this.positionView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_position_value);
        this.phoneView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_phone_value);
        this.remarksView = (TextView) viewFinder.internalFindViewById(R.id.xzjg_remarks_value);
        // Runs only after all eleven fields are assigned, because initViews writes into each of
        // them.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in injectionHelper makes the registration below land on it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras = getIntent().getExtras();
        // With no extras or no "mediate" key, mediationCommittee stays unset and initViews would
        // have no committee to read.
        if (extras != null && extras.containsKey("mediate")) {
            this.mediationCommittee = (MediationCommittee) extras.getSerializable("mediate");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below fires injectionHelper and binds
        // the views.
        setContentView(R.layout.activity_xzjg_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first, so the lookups in onViewChanged can find its views.
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }
}
