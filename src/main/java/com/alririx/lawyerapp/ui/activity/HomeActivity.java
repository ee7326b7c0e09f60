/*
 * Builds the home screen's four tabs and runs a start-up version check. The subclass calls
 * initTabs once the views are bound; it sets up the tab host with its pages, registers on the
 * EventBus and, when asked, posts RequestCheckVersion. The NewVersionEvent reply is taken only
 * while checkingVersion is set, and a newer version is offered in a dialog. A saved askVersion
 * flag lets the subclass decide whether a rebuilt screen checks again. Bus registration lasts
 * until onDestroy.
 */
package com.alririx.lawyerapp.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTabHost;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.event.NewVersionEvent;
import com.alririx.lawyerapp.pojo.event.RequestCheckVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.home.page.HomeFragment;
import app.home.page.OrderListBindingFragment;
import app.home.page.ProfileBindingFragment;
import app.home.page.PushListFragmentInjected;
import app.ui.dialog.HomeCancelClickListener;
import app.ui.dialog.HomeUpdateClickListener;
import runtime.permission.helper.PermissionHelper;

/**
 * Home screen with its four tabs: 0 home, 1 messages, 2 orders, 3 profile. On start it asks for
 * the latest version and offers a newer one.
 */
public class HomeActivity extends BaseActivity {

    public View rootView;
    public ProgressDialog progressDialog;
    public FragmentTabHost tabHost;
    /** Set while this screen waits for the answer to its own version check. */
    public boolean checkingVersion;

    /** The offer of a newer version, while this screen shows it. */
    public AlertDialog updateDialog;

    /** Runs once the views are bound; a screen rebuilt after turning the phone asks again only if the offer was unanswered. */
    public void initTabs(boolean started) {
        // setup must run before any addTab. The tab pages are placed into the container with id
        // realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        addTab("home", R.string.tab_home, HomeFragment.class);
        addTab("message", R.string.tab_message, PushListFragmentInjected.class);
        addTab("order", R.string.tab_order, OrderListBindingFragment.class);
        addTab("profile", R.string.tab_profile, ProfileBindingFragment.class);

        EventBus.getDefault().register(this);
        if (started) {
            // The flag is set before posting, so a reply delivered before post() returns is still
            // taken as this screen's.
            checkingVersion = true;
            EventBus.getDefault().post(new RequestCheckVersion());
        }
    }

    private void addTab(String tag, int label, Class<?> page) {
        // Inflated against the tab widget to get its layout params but not attached (false).
        // tabHost.addTab attaches it as the tab's indicator.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.home_tab_item, tabHost.getTabWidget(), false);
        indicator.setText(label);
        // Each page fragment is created with no arguments.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), page, null);
    }

    public void switchTab(int index) {
        tabHost.setCurrentTab(index);
    }

    @Subscribe
    public void onEvent(NewVersionEvent event) {
        // Replies to checks posted elsewhere, such as from the about screen, are ignored here.
        if (!checkingVersion) {
            return;
        }
        checkingVersion = false;
        // isFinishing keeps a dialog from being shown on a closing screen. Unlike the about
        // screen, a reply without a newer version shows nothing here.
        if (event.status == 1 && event.versionInfo != null && !isFinishing()) {
            updateDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.update_title, event.versionInfo.Number))
                    .setMessage(event.versionInfo.Mark)
                    .setPositiveButton(R.string.update_download, new HomeUpdateClickListener(this, event.versionInfo))
                    .setNegativeButton(R.string.cancel, new HomeCancelClickListener(this)).show();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // HomeActivity_ reads the same key to decide whether initTabs checks again after a
        // rebuild.
        outState.putBoolean("askVersion", checkingVersion || updateDialog != null && updateDialog.isShowing());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
