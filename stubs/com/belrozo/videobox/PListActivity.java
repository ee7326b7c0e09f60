// Stands in for the meeting SDK's participant-list screen (com.belrozo.videobox.PListActivity), which no registry serves.
package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's participant list as a screen of its own (phones in portrait).
 */
public class PListActivity extends ZMActivity {

    /** Request code of the screen. */
    public static int p = 1000;

    /** The tab shown: 0 participants, 1 attendees. */
    int selectedTab;

    /** Shows the tab at index. */
    public void v0(int index) {
        selectedTab = index;
    }
}
