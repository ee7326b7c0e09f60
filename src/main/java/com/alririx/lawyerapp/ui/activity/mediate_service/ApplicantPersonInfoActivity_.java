/*
 * Binds views and data for ApplicantPersonInfoActivity. onCreate registers this activity on its
 * own notifier, loads the "mediate" extra, runs the superclass onCreate, restores the previous
 * notifier and sets the layout. Setting the layout leads to onViewChanged, which assigns every
 * view field by id and then calls initViews. setIntent later reloads the extra without redrawing
 * the views.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediatePersonInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ApplicantPersonInfoActivity_ extends ApplicantPersonInfoActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity. It is current only during onCreate, which is when this
     * activity registers as its listener.
     */
    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    public static final int INVALID_ID = 0;

    /**
     * Routes view lookups from onViewChanged to findViewById, which returns null for an id missing
     * from the layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    /**
     * Fills every view field before initViews, so that call has to stay last. Each cast throws
     * ClassCastException if an id belongs to a view of another type.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView = (TextView) viewFinder.internalFindViewById(R.id.base_title);
        this.backView = (TextView) viewFinder.internalFindViewById(R.id.base_back);
        this.nameView = (TextView) viewFinder.internalFindViewById(R.id.name);
        this.sexView = (ImageView) viewFinder.internalFindViewById(R.id.sex);
        this.nationView = (TextView) viewFinder.internalFindViewById(R.id.sqr_mz_value);
        this.birthdayView = (TextView) viewFinder.internalFindViewById(R.id.sqr_birth_value);
        this.jobView = (TextView) viewFinder.internalFindViewById(R.id.sqr_job_value);
        this.phoneView = (TextView) viewFinder.internalFindViewById(R.id.sqr_phone_value);
        this.phone2View = (TextView) viewFinder.internalFindViewById(R.id.sqr_phone2_value);
        this.idCardView = (TextView) viewFinder.internalFindViewById(R.id.sqr_idcard_value);
        this.addressView = (TextView) viewFinder.internalFindViewById(R.id.sqr_address_value);
        this.imageContainer = (LinearLayout) viewFinder.internalFindViewById(R.id.image_container);
        initViews();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // make this activity's notifier the current one while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before setContentView further down, because the callback that call triggers
        // ends in initViews, which reads mediatePersonInfo.
        loadMediateFromIntent();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Each setContentView overload runs injectionHelper.notifyViewChanged afterwards, which
        // leads to onViewChanged and initViews.
        setContentView(R.layout.activity_applicant_person_info);
    }

    /**
     * Keeps the current mediatePersonInfo when there are no extras or no "mediate" key. The caller
     * is expected to supply a MediatePersonInfo under that key.
     */
    public final void loadMediateFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mediate")) {
                // The cast fails with ClassCastException if the extra is a different Serializable
                // type.
                this.mediatePersonInfo = (MediatePersonInfo) extras.getSerializable("mediate");
            }
            if (extras.containsKey("b")) {
                extras.getBoolean("b");
            }
        }
    }

    /**
     * Notifies only after the superclass has set the content, so the views can be found.
     */
    @Override // android.app.Activity
    public void setContentView(int i) {
        super.setContentView(i);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override // android.app.Activity
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

    /**
     * Replaces the stored data from the new intent; the views on screen are not refreshed.
     */
    @Override // android.app.Activity
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadMediateFromIntent();
    }

    public ApplicantPersonInfoActivity_() {
        new HashMap();
    }
}
