// Stands in for the meeting SDK's URL entry screen (com.belrozo.videobox.JoinByURLActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTUI;

import app.core.JoinCancelListener;
import app.core.UrlActionLaunchRunnable;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Opened with a VIEW intent on a meeting URL: hands the URL to the meeting in progress, or to the engine, and
 * closes; a URL that the engine cannot open is told in an alert whose button closes the screen.
 */
public class JoinByURLActivity extends Activity implements PTUI.IConfFailListener {

    private boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getIntent().getData();
        if (url != null && ConfMgr.getInstance().getConfContext() != null) {
            new UrlActionLaunchRunnable(this, url.toString(), url.getQueryParameter("uname")).run();
        } else if (url != null) {
            PTUI.getInstance().addConfFailListener(this);
            Mainboard.getMainboard().notifyUrlAction(url.toString());
            PTUI.getInstance().removeConfFailListener(this);
        }
        if (!failed) {
            finish();
        }
    }

    @Override
    public void onConfFail(int errorCode, int internalErrorCode) {
        failed = true;
        AlertParams params = new AlertParams(this);
        params.setMessage(getString(R.string.zm_msg_join_url_failed, errorCode));
        params.positiveText = getString(R.string.zm_btn_ok);
        params.positiveListener = new JoinCancelListener(this);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        dialog.setCancelable(false);
        dialog.show();
    }
}
