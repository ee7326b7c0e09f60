// Stands in for the meeting SDK's join-by-link screen (com.belrozo.videobox.JoinByURLActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTUI;

import app.bookmark.BookmarkListFragment;
import app.core.JoinCancelListener;
import app.core.UrlActionLaunchRunnable;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Opened with a VIEW intent on a meeting URL: brings back the meeting in progress when the URL is its own, else hands
 * the URL to the meeting in progress, or to the engine, and closes; a URL that the engine cannot open is told in an
 * alert whose button closes the screen. Opened without one, it offers the saved bookmarks (the page in its
 * "bookmark_title" and "bookmark_url" extras may be added) and opens the chosen one.
 */
public class JoinByURLActivity extends ZMActivity implements PTUI.IConfFailListener {

    static final int REQUEST_BOOKMARK = 1;
    private boolean failed;
    private int failedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            open(getIntent().getData());
        } else if (savedInstanceState == null) {
            BookmarkListFragment.launch(this, getIntent().getExtras(), REQUEST_BOOKMARK);
        } else if (savedInstanceState.containsKey("failedCode")) {
            // The alert of a picked bookmark's refusal is told again on the screen made again (a turn).
            onConfFail(savedInstanceState.getInt("failedCode"), 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (failed) {
            outState.putInt("failedCode", failedCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOKMARK && resultCode == Activity.RESULT_OK && data != null) {
            open(Uri.parse(data.getStringExtra("bookmark_url")));
        } else {
            finish();
        }
    }

    private void open(Uri url) {
        if (ConfMgr.getInstance().getConfContext() != null
                && String.valueOf(ConfMgr.getInstance().getConfContext().meetingNo).equals(url.getQueryParameter("confno"))) {
            // The link of the meeting in progress: back to it.
            ConfActivity.w1(this);
        } else if (ConfMgr.getInstance().getConfContext() != null) {
            new UrlActionLaunchRunnable(this, url.toString(), url.getQueryParameter("uname")).run();
        } else {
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
        failedCode = errorCode;
        AlertParams params = new AlertParams(this);
        params.setMessage(getString(R.string.zm_msg_join_url_failed, errorCode));
        params.positiveText = getString(R.string.zm_btn_ok);
        params.positiveListener = new JoinCancelListener(this);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        dialog.setCancelable(false);
        dialog.show();
    }
}
