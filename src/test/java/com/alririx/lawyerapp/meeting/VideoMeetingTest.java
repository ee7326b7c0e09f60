/*
 * Covers VideoMeetingActivity and the meeting frame. On opening, the activity fetches the
 * logged-in user's meeting, kept under "u" plus the user ID in the fake store. It shows the number
 * and password, tries to join, and stops at the SDK message without closing. In-meeting then idle
 * status events make the backend store one record and later fill in its EndTime. A failed start
 * report leaves the screen usable, while a failed fetch closes it.
 */
package com.alririx.lawyerapp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.ui.activity.comm.JoinMeetingActivity;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;

import app.conf.listener.MeetingStatus;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lawyer's own video meeting, and the meeting frame's close button. */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingTest extends AppTestBase {

    @Test
    public void theMeetingIsFetchedJoiningStopsAtTheUnauthorisedSdkAndItsStartAndEndAreStoredByTheBackend() throws Exception {
        login();
        VideoMeetingActivity activity = Robolectric.setupActivity(VideoMeetingActivity.class);
        idle();
        String[] meeting = server.store.videos.get("u" + AppGlobal.mUser.ID);
        assertEquals("会议号：" + meeting[0], activity.numberView.getText().toString());
        assertEquals("会议密码：" + meeting[1], activity.passwordView.getText().toString());
        assertEquals("ZoomSDK has not been initialized successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_INMEETING, 0, 0);
        idle();
        // The record map is kept and read again after the idle event: the size staying 1 and
        // EndTime changing show the end updated this same record rather than adding one.
        Map<String, Object> record = server.store.videoRecords.get(0);
        assertEquals("", record.get("EndTime"));
        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
        idle();
        assertEquals(1, server.store.videoRecords.size());
        assertEquals("会议号 " + meeting[0], record.get("Remarks"));
        assertNotEquals("", record.get("EndTime"));
    }

    @Test
    public void aStartReportThatFailsLeavesTheScreenUsable() throws Exception {
        login();
        VideoMeetingActivity activity = Robolectric.setupActivity(VideoMeetingActivity.class);
        idle();
        // The base URL is changed after the fetch has succeeded, so only the start report fails.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:9/");
        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_INMEETING, 0, 0);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedRequestClosesTheScreen() throws Exception {
        login();
        // Here the base URL is changed before setup, so the meeting fetch itself fails.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:9/");
        VideoMeetingActivity activity = Robolectric.setupActivity(VideoMeetingActivity.class);
        idle();
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMeetingFrameCloses() {
        JoinMeetingActivity activity = Robolectric.setupActivity(JoinMeetingActivity.class);
        activity.findViewById(com.alririx.lawyerapp.R.id.base_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
