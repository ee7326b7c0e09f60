/*
 * Sets the meeting screen's layout, titles it 视频会议 and shows a back button handled by
 * MeetingFinishListener.
 */
package com.alririx.lawyerapp.ui.activity.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import app.comm.view.MeetingFinishListener;

/**
 * The meeting screen's frame: its back button closes it.
 */
public class JoinMeetingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the title and back views can be found in it.
        setContentView(R.layout.activity_join_meeting);
        ((TextView) findViewById(R.id.base_title)).setText("视频会议");
        View backView = findViewById(R.id.base_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new MeetingFinishListener(this));
    }
}
