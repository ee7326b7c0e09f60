// Stands in for the meeting SDK's URL entry screen (com.belrozo.videobox.JoinByURLActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.mainboard.Mainboard;

import app.bookmark.BookmarkListFragment;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Opened with a VIEW intent on a meeting URL: hands the URL to the engine and closes. Opened
 * without one, it offers the saved bookmarks (the page in its "bookmark_title" and "bookmark_url"
 * extras may be added) and hands the chosen one to the engine.
 */
public class JoinByURLActivity extends ZMActivity {

    static final int REQUEST_BOOKMARK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            Mainboard.getMainboard().notifyUrlAction(getIntent().getDataString());
        } else if (savedInstanceState == null) {
            BookmarkListFragment.launch(this, getIntent().getExtras(), REQUEST_BOOKMARK);
            return;
        } else {
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOKMARK && resultCode == Activity.RESULT_OK && data != null) {
            Mainboard.getMainboard().notifyUrlAction(data.getStringExtra("bookmark_url"));
        }
        finish();
    }
}
