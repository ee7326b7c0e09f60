// Stands in for the meeting SDK's picture viewer screen (com.belrozo.videobox.MMImageListActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.FrameLayout;

import us.zoom.androidlib.app.ZMActivity;

/** The pictures of a conversation: extras "session_id", "message_id" and "message_ids". */
public class MMImageListActivity extends ZMActivity {

    /** Flag: the viewer pages through the list it was given. */
    public static final int p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
