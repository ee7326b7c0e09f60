// Stands in for the meeting SDK's launcher screen (com.belrozo.videobox.LauncherActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import app.core.LauncherAction;
import app.core.LauncherCancelListener;
import app.core.LauncherFinishRunnable;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's start screen; the app has its own start, so this one only hands on and closes: at once when the SDK is
 * authorised, when a sign-in's result arrives, or from the alert that tells it is not authorised.
 */
public class LauncherActivity extends ZMActivity {

    private final PTUI.IPTUIListener ptUiListener = new PTUI.SimplePTUIListener() {
        @Override
        public void onPTAppEvent(int event, long result) {
            if (event == 0) {
                j0().d("onLoginResult", new LauncherAction(LauncherActivity.this, "onLoginResult"), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PTUI.getInstance().addPTUIListener(ptUiListener);
        if (PTApp.getInstance().getSdkAuthResult() == 0) {
            getWindow().getDecorView().post(new LauncherFinishRunnable(this));
        } else {
            AlertDialog2 dialog = new AlertDialog2.Builder(this).setMessage(R.string.zm_msg_sdk_not_authorised)
                    .setNegativeButton(R.string.zm_btn_cancel, new LauncherCancelListener(this)).create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        PTUI.getInstance().removePTUIListener(ptUiListener);
        super.onDestroy();
    }

    /** Goes on from the launcher: it closes, leaving the screen below it. */
    public static void v0(LauncherActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
