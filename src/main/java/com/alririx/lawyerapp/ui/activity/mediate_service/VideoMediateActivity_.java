/*
 * Prepares VideoMediateActivity. The "orderInfo" extra is read into userInfo before the base
 * create runs. setContentView then fires injectionHelper, whose onViewChanged binds the five views
 * and calls initViews. initViews loads the video list with userInfo.ID, so it relies on the extra
 * having been read by then.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Loads the "orderInfo" extra, then binds the layout views into the base fields and calls
 * initViews.
 */
public final class VideoMediateActivity_ extends VideoMediateActivity implements HasViews, OnViewChangedListener {
    /**
     * onCreate registers this activity here, and each setContentView overload fires it.
     */
    public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Returns null for an id that is not in the current layout; the casts in onViewChanged
        // decide the expected type.
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.titleView = (TextView) viewFinder.internalFindViewById(R.id.base_title);
        this.backView = (TextView) viewFinder.internalFindViewById(R.id.base_back);
        this.videoList = (ListView) viewFinder.internalFindViewById(R.id.videoList);
        // Kept as a plain View; initViews gives it to the list to show while videos is empty.
        this.emptyView = viewFinder.internalFindViewById(R.id.videoEmpty);
        this.startButton = (Button) viewFinder.internalFindViewById(R.id.startBtn);
        // Runs after binding, so every view initViews configures is already set.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in injectionHelper routes the registration below to it; the prior notifier is
        // restored just after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so userInfo is ready before anything reads it.
        loadOrderFromIntent();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_video_mediate);
    }

    public final void loadOrderFromIntent() {
        Bundle extras = getIntent().getExtras();
        // Without the key, userInfo keeps its current value.
        if (extras != null && extras.containsKey("orderInfo")) {
            this.userInfo = (OrderInfo) extras.getSerializable("orderInfo");
        }
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }
}
