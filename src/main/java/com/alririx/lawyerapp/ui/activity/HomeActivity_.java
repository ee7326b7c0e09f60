package com.alririx.lawyerapp.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTabHost;

import com.alririx.lawyerapp.R;

/**
 * Generated-style subclass of HomeActivity, the one the manifest declares: sets the layout and
 * binds its views.
 */
public final class HomeActivity_ extends HomeActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        rootView = findViewById(R.id.rootLayout);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        initTabs(savedInstanceState == null || savedInstanceState.getBoolean("askVersion"));
    }
}
