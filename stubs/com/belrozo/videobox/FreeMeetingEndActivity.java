// Stands in for the meeting SDK's "free meeting ended" screen (com.belrozo.videobox.FreeMeetingEndActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alririx.lawyerapp.R;

import app.conf.more.ScheduledMeeting;
import app.core.OpenMeetingInfoAction;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Told when a free meeting reached its time limit; its button opens the meeting (extra
 * "meetingItem") to schedule it again.
 */
public class FreeMeetingEndActivity extends ZMActivity implements View.OnClickListener {

    public Button scheduleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleButton = new Button(this);
        scheduleButton.setText(R.string.zm_title_schedule_or_host_a_meeting_21854);
        scheduleButton.setOnClickListener(this);
        setContentView(scheduleButton);
    }

    @Override
    public void onClick(View v) {
        ScheduledMeeting meeting = (ScheduledMeeting) getIntent().getSerializableExtra("meetingItem");
        j0().d("onClickSchedule", new OpenMeetingInfoAction(this, "onClickSchedule", meeting), false);
    }
}
