/*
 * Runs the lawyer's own video meeting screen. onCreate wires the views and subscribes this
 * activity to meeting status changes when the SDK has a session. It then requests
 * Lawyer/Video/Meeting.ashx and hands the reply to VideoMeetingJoinListener. joinMeeting, run from
 * the join button, chooses between returning to a running meeting, offering to leave a different
 * one, and starting this one by number and password. The started flag is shared through
 * onStatusChanged and pairs each reported start with one end.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import app.conf.listener.MeetingController;
import app.conf.listener.MeetingStatus;
import app.conf.listener.MeetingStatusListener;
import app.conf.listener.SdkConfig;
import app.mediate.listener.VideoMeetingCancelListener;
import app.mediate.listener.VideoMeetingEndListener;
import app.mediate.listener.VideoMeetingJoinListener;
import app.mediate.listener.VideoMeetingLeaveListener;
import app.mediate.listener.VideoMeetingStartListener;
import app.meeting.start.DensityUtil;
import app.meeting.start.MeetingInfo2;
import app.meeting.start.MeetingStarter;

/**
 * The lawyer's own video meeting: fetches its number and password, shows them and enters the
 * meeting through the SDK; its start and end are reported as the meeting status changes.
 */
public class VideoMeetingActivity extends BaseActivity implements MeetingStatusListener {
    /**
     * Not assigned in this class. joinMeeting shows and dials these values, and report sends
     * meetingNumber, so they are read as they stand at call time.
     */
    public String meetingNumber;
    public String meetingPassword;
    /** A start was reported and its end is still due. */
    public boolean started;

    public TextView numberView;
    public TextView passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.activity_video_meeting);
        ((TextView) findViewById(R.id.base_title)).setText("视频会议");
        TextView backView = findViewById(R.id.base_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        numberView = findViewById(R.id.meetingNumber);
        passwordView = findViewById(R.id.meetingPassword);
        findViewById(R.id.joinBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMeeting();
            }
        });
        // With no session, no status changes arrive here, so neither a start nor an end is ever
        // reported.
        MeetingController meeting = (MeetingController) SdkConfig.getInstance().getSession();
        if (meeting != null) {
            meeting.listeners.addListener(this);
        }
        // The loading indicator covers the meeting request; this class never dismisses it.
        showLoading();
        new HttpFormFuture.Builder(this).setData(new AppRequest.Build("Lawyer/Video/Meeting.ashx").create())
                .setListener(new VideoMeetingJoinListener(this)).execute();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the controller stops calling a destroyed activity. The session is looked
        // up again here rather than being kept in a field.
        MeetingController meeting = (MeetingController) SdkConfig.getInstance().getSession();
        if (meeting != null) {
            meeting.listeners.removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Enters the lawyer's meeting: back to it when it is already running, after asking to leave
     * another running meeting, else starts it.
     */
    public void joinMeeting() {
        // The labels are refilled from the current fields on every join press.
        numberView.setText("会议号：" + meetingNumber);
        passwordView.setText("会议密码：" + meetingPassword);
        SdkConfig sdk = SdkConfig.getInstance();
        // If the SDK is not authenticated, only a toast is shown and nothing else changes.
        if (!sdk.isSdkAuthenticated()) {
            Toast.makeText(this, "ZoomSDK has not been initialized successfully", Toast.LENGTH_LONG).show();
            return;
        }
        MeetingController meeting = (MeetingController) sdk.getSession();
        if (meeting.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            // The active number is turned into a string before comparing. A running 123456
            // therefore matches meetingNumber "123456", and the user is sent back into that
            // meeting.
            if (String.valueOf(meeting.getActiveMeetingNo2()).equals(meetingNumber)) {
                meeting.launchIntegrationActivity(this);
                return;
            }
            // A different meeting is running. The dialog's listeners decide what happens, and this
            // method starts nothing itself.
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to leave current meeting and start another?")
                    .setPositiveButton("Yes", new VideoMeetingLeaveListener(this, meeting))
                    .setNegativeButton("No", new VideoMeetingCancelListener(this)).show();
            return;
        }
        // Sets the static display info read on the start path, using the lawyer's own full name.
        DensityUtil.meetingInfo2 = new MeetingInfo2(AppGlobal.mUser.FullName, AppGlobal.mUser.Mobile, AppGlobal.mUser.SignKey);
        // The start result is only logged; this method shows the user nothing when the start
        // fails.
        LogUtil.i("joinMeeting, ret=" + MeetingStarter.getInstance().startMeetingWithNumber(this, meetingNumber, meetingPassword));
    }

    @Override
    public void onStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
        // started guards both reports. An INMEETING after a start is ignored, and an IDLE with no
        // earlier start sends no end. For example, the sequence INMEETING, INMEETING, IDLE sends
        // one Start.ashx and then one End.ashx.
        if (status == MeetingStatus.MEETING_STATUS_INMEETING && !started) {
            started = true;
            report("Lawyer/Video/Start.ashx", new VideoMeetingStartListener(this));
        } else if (status == MeetingStatus.MEETING_STATUS_IDLE && started) {
            // Cleared before the request, so the next INMEETING reports a fresh start.
            started = false;
            report("Lawyer/Video/End.ashx", new VideoMeetingEndListener(this));
        }
    }

    public void report(String action, AgnettyFutureListener listener) {
        // Both reports identify the meeting by its number alone; no case ID is sent.
        AppRequest request = new AppRequest.Build(action).addParam("VideoNumber", meetingNumber).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(listener).execute();
    }
}
