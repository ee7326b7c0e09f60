// Stands in for the meeting SDK's participant-list screen (com.belrozo.videobox.PListActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;

import app.core.PListUpdateRunnable;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's participant list as a screen of its own (phones in portrait).
 */
public class PListActivity extends ZMActivity {

    /** Request code of the screen. */
    public static int p = 1000;

    /** The tab shown: 0 participants, 1 attendees. */
    int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new android.widget.FrameLayout(this));
        // Once laid out, shows the participants' tab.
        getWindow().getDecorView().post(new PListUpdateRunnable(this, 0));
    }

    /** Shows the tab at index. */
    public void v0(int index) {
        selectedTab = index;
    }
}
