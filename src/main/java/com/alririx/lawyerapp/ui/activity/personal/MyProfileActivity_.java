/*
 * Binds MyProfileActivity's views and wires its screen actions through the AndroidAnnotations
 * view-change pattern. onCreate registers this activity with its own notifier and then sets the
 * layout. Each setContentView override fires that notifier, which calls onViewChanged.
 * onViewChanged looks up the views, sets the title, back and logout behaviour and starts
 * loadProfile. onActivityResult reloads the profile when request 0x1 returns RESULT_OK.
 */
package com.alririx.lawyerapp.ui.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.personal.listener.LogoutClickListener;
import app.personal.listener.DismissDialogListener;
import app.personal.listener.ProfileFinishListener;

import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

public final class MyProfileActivity_ extends MyProfileActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns its notifier, and every setContentView overload fires it, so
     * onViewChanged runs again whenever the content view is replaced.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public MyProfileActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying after super has set the content is what makes the views findable in
        // onViewChanged.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // register for view binding while this activity's notifier is the current one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // The notifier is swapped in only around super.onCreate so registration attaches to
        // this activity, then the previous one is restored for other activities.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored; binding still reaches
        // this activity because the overrides fire this instance's viewNotifier directly.
        setContentView(R.layout.activity_my_profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 0x1 reloads only on RESULT_OK, so a cancelled screen sends no request;
            // every other code is ignored.
            case 0x1:

                if (resultCode == Activity.RESULT_OK) {
                    loadProfile();
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onViewChanged(final HasViews source) {
        // base_title and base_back are used below without a null check, so the layout must contain
        // them, while submitBtn is optional.
        titleView = (TextView) source.internalFindViewById(R.id.base_title);
        backView = (TextView) source.internalFindViewById(R.id.base_back);
        final TextView rightLabel = (TextView) source.internalFindViewById(R.id.base_right);
        avatarView = (ImageView) source.internalFindViewById(R.id.headerImage);
        nameView = (TextView) source.internalFindViewById(R.id.laywerName);
        sexView = (ImageView) source.internalFindViewById(R.id.sexLabel);
        ratingBar = (RatingBar) source.internalFindViewById(R.id.ratingBar);
        statusView = (TextView) source.internalFindViewById(R.id.statusLabel);
        infoContainer = (LinearLayout) source.internalFindViewById(R.id.zyList);
        tagContainer = (FlowLayout) source.internalFindViewById(R.id.tagList);
        View submitButton = source.internalFindViewById(R.id.submitBtn);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProfileActivity_ activity = MyProfileActivity_.this;
                    // Logout needs confirmation: the positive button hands the activity to
                    // LogoutClickListener, and cancel hands it to DismissDialogListener.
                    new AlertDialog.Builder(activity).setTitle(R.string.notice)
                            .setMessage("确定要退出登录")
                            .setPositiveButton("退出", new LogoutClickListener(activity))
                            .setNegativeButton(R.string.cancel, new DismissDialogListener(activity)).show();
                }
            });
        }

        titleView.setText("我的资料");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ProfileFinishListener(this));

        // Runs last because setDate writes into every view field assigned above.
        loadProfile();
    }
}
