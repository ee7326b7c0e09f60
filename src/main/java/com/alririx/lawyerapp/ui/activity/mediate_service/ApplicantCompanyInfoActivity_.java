/*
 * Binds views and data for ApplicantCompanyInfoActivity. onCreate makes injectionHelper the
 * current notifier, registers this activity as its listener, reads the "mediate" extra, runs the
 * superclass onCreate, restores the previous notifier and finally sets the layout. Every
 * setContentView overload then calls notifyViewChanged, which reaches onViewChanged; that method
 * looks each view up by id and calls initViews last. setIntent reloads the extra but leaves the
 * views already on screen as they are.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.MediatePersonInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ApplicantCompanyInfoActivity_ extends ApplicantCompanyInfoActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity. It is the current notifier only inside onCreate, so the
     * listener registration made there is attached to it.
     */
    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    public static final int INVALID_ID = 0;

    /**
     * Lets the notifier look views up through the HasViews interface. findViewById returns null
     * for an id that is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    /**
     * Every view field is assigned before initViews, so that call must stay last. A cast throws
     * ClassCastException if a layout id belongs to a view of another type.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView = (TextView) viewFinder.internalFindViewById(R.id.base_title);
        this.backView = (TextView) viewFinder.internalFindViewById(R.id.base_back);
        this.companyNameView = (TextView) viewFinder.internalFindViewById(R.id.companyname);
        this.companyCodeView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companycode_value);
        this.legalPersonView = (TextView) viewFinder.internalFindViewById(R.id.sqr_faren_value);
        this.companyMobileView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companymobile_value);
        this.companyMobile2View = (TextView) viewFinder.internalFindViewById(R.id.sqr_companymobile2_value);
        this.companyZcdView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companyzcd_value);
        this.companyAddressView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companyaddress_value);
        this.companyZipView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companyzip_value);
        this.companyDesView = (TextView) viewFinder.internalFindViewById(R.id.sqr_companydes_value);
        this.imageContainer = (LinearLayout) viewFinder.internalFindViewById(R.id.image_container);
        initViews();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // make this activity's notifier the current one while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extra is read before the layout is set, because setContentView triggers
        // onViewChanged and initViews, which read mediatePersonInfo.
        loadMediateFromIntent();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_applicant_company_info);
    }

    /**
     * Leaves mediatePersonInfo unchanged when there are no extras or no "mediate" key. Whoever
     * launches this screen must therefore put a MediatePersonInfo under "mediate".
     */
    public final void loadMediateFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("mediate")) {
            // The cast throws ClassCastException if the extra holds a different Serializable type.
            this.mediatePersonInfo = (MediatePersonInfo) extras.getSerializable("mediate");
        }
    }

    /**
     * Each overload notifies only after the superclass has installed the content, so the ids exist
     * by the time onViewChanged looks them up.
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
     * Only refreshes the field from the new intent; the views keep showing the old values until
     * initViews runs again.
     */
    @Override // android.app.Activity
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadMediateFromIntent();
    }

    public ApplicantCompanyInfoActivity_() {
        new HashMap();
    }
}
