// Stands in for the meeting SDK's "meeting ended" screen (com.belrozo.videobox.MeetingEndMessageActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Tells the user that the meeting has ended.
 */
public class MeetingEndMessageActivity extends ZMActivity {

    /** Log tag. */
    public static final String p = "MeetingEndMessageActivity";
    /** Intent action: the meeting ended. */
    public static final String t = "com.belrozo.videobox.action.MEETING_ENDED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.zm_msg_meeting_ended);
        setContentView(message);
    }
}
