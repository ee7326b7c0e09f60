// Stands in for the meeting SDK's meeting details screen (com.belrozo.videobox.MeetingInfoActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.conf.more.ScheduledMeeting;
import us.zoom.androidlib.app.ZMActivity;

/** Shows one scheduled meeting (extra "meetingItem") under a title (extra "titleRes"). */
public class MeetingInfoActivity extends ZMActivity {

    /** Opens the details of {@code meeting}, for a result when requestCode is positive. */
    public static void v0(ZMActivity activity, ScheduledMeeting meeting, int titleRes, boolean fromSchedule, int requestCode) {
        Intent intent = new Intent(activity, MeetingInfoActivity.class);
        intent.putExtra("meetingItem", meeting);
        intent.putExtra("titleRes", titleRes);
        intent.putExtra("fromSchedule", fromSchedule);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getIntExtra("titleRes", 0));
        ScheduledMeeting meeting = (ScheduledMeeting) getIntent().getSerializableExtra("meetingItem");
        TextView topic = new TextView(this);
        topic.setText(meeting == null ? null : meeting.topic);
        setContentView(topic);
    }
}
