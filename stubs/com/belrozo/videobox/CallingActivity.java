// Stands in for the meeting SDK's incoming-call screen (com.belrozo.videobox.CallingActivity), which no registry serves.
package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The screen that rings for an incoming meeting call; a meeting is never opened on top of it.
 */
public class CallingActivity extends ZMActivity {
}
