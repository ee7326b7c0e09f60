package app.chat.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.util.UpgradeUtil;

import app.chat.update.UpdateManager;
import app.ui.base.MessageDialog;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.NetworkUtil;

/**
 * Checks for a newer version of the meeting SDK: offers it in an UpgradeDialogFragment, or tells
 * that this one is the latest (when the user asked) or that the service can't be reached.
 */
public class VersionCheckFragment extends MessageDialog implements PTUI.IPTUIListener,
        View.OnClickListener, UpgradeDialogFragment.PermissionCallback {

    /** A check is waiting for its answer. */
    public boolean connecting;
    /** The user asked for this check, so "no new version" is told. */
    public boolean notifyNoNewVersion;
    public View progressView;
    public Button checkButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        checkButton = new Button(getActivity());
        checkButton.setText(R.string.zm_btn_check_new_version_w15);
        checkButton.setOnClickListener(this);
        progressView = new ProgressBar(getActivity());
        progressView.setVisibility(View.GONE);
        page.addView(checkButton);
        page.addView(progressView);
        return page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PTUI.getInstance().addPTUIListener(this);
        // After a turn the offer's kept callback is the page before it: this page asks from now on.
        UpgradeDialogFragment.RetainedStateFragment kept = (UpgradeDialogFragment.RetainedStateFragment) getParentFragmentManager()
                .findFragmentByTag(UpgradeDialogFragment.RetainedStateFragment.class.getName());
        if (kept != null) {
            kept.callback = this;
        }
    }

    @Override
    public void onDestroy() {
        PTUI.getInstance().removePTUIListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        checkVersion(true);
    }

    public void checkVersion(boolean byUser) {
        notifyNoNewVersion = byUser;
        connecting = true;
        progressView.setVisibility(View.VISIBLE);
        if (!NetworkUtil.f(getActivity())) {
            getNonNullEventTaskManagerOrThrowException().d("onConnectFail", new ConnectFailAction(this), true);
            return;
        }
        PTApp.getInstance().checkForUpdates();
    }

    /** The check has its answer: the progress goes. */
    public void onVersionChecked() {
        connecting = false;
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PTApp.PT_EVENT_NO_NEW_VERSION) {
            getNonNullEventTaskManagerOrThrowException().d("onNoNewVersion", new VersionCheckAction(this), true);
        } else if (event == PTApp.PT_EVENT_NEW_VERSION_READY) {
            getNonNullEventTaskManagerOrThrowException().d("onNewVersion", new us.zoom.androidlib.util.EventAction() {
                @Override
                public void run(us.zoom.androidlib.util.IUIElement element) {
                    onVersionChecked();
                    PTApp app = PTApp.getInstance();
                    UpdateManager.getInstance(getActivity()).onNewVersion(app.getLatestVersionString(), app.getLatestVersionUrl());
                    UpgradeDialogFragment.newInstance(app.getLatestVersionString(), app.getLatestVersionReleaseNote(), VersionCheckFragment.this)
                            .show(getFragmentManager(), UpgradeDialogFragment.class.getName());
                }
            }, true);
        }
    }

    @Override
    public void onPTAppCustomEvent(int event, long result) {
    }

    @Override
    public void onDataNetworkStatusChanged(boolean isData) {
    }

    /** Downloading the update needs the storage permission. */
    @Override
    public void requestPermission() {
        zm_requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /** Storage granted at that ask: the update downloads. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UpgradeUtil.upgrade((ZMActivity) requireActivity());
        }
    }
}
