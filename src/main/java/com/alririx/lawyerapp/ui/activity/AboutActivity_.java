/*
 * Sets up the about screen on top of AboutActivity. After the parent's onCreate registers for
 * events, it inflates the layout and fills rootView and phoneView. It shows the title, the back
 * button and the version name, and wires the rows to the update check, the call flow, the
 * agreement screen and the privacy links.
 */
package com.alririx.lawyerapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import app.core.base.device.util.DeviceUtil;
import app.ui.dialog.AboutCallClickListener;
import app.ui.dialog.AboutFinishClickListener;

/**
 * Generated-style subclass of AboutActivity, the one the manifest declares: sets the layout, binds
 * its views and their clicks.
 */
public final class AboutActivity_ extends AboutActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set only after super.onCreate, so phoneView and rootView stay null until
        // this point and must not be used from the parent's onCreate.
        setContentView(R.layout.activity_about);
        rootView = findViewById(R.id.rootLayout);
        phoneView = findViewById(R.id.phoneValue);
        ((TextView) findViewById(R.id.base_title)).setText(R.string.about_title);
        View backView = findViewById(R.id.base_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new AboutFinishClickListener(this));
        ((TextView) findViewById(R.id.versionValue)).setText(getString(R.string.about_version, DeviceUtil.getVersionName(this)));
        findViewById(R.id.updateRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        findViewById(R.id.phoneRow).setOnClickListener(new AboutCallClickListener(this));
        findViewById(R.id.agreementRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity_.this, AgreementActivity.class));
            }
        });
        showLinks((TextView) findViewById(R.id.privacyText), privacyHtml());
    }
}
