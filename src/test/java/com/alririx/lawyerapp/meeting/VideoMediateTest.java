/*
 * Opens VideoMediateActivity_ for a case fetched from the fake backend by order ID; case 4 allows
 * video mediation and case 1 does not. It then drives the start button, and the onStatusChanged
 * callback as the meeting service would. A start reaches the server, puts the case's meeting
 * number in num, and stops at the SDK's not-initialised message. An in-meeting status adds an
 * in-progress video to the list, and an idle one ends it.
 */
package com.alririx.lawyerapp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.conf.listener.MeetingStatus;

/** Video mediation of a case: its video list, the start behind the SDK check, the start and end reports. */
@RunWith(RobolectricTestRunner.class)
public class VideoMediateTest extends AppTestBase {

    private VideoMediateActivity_ open(int orderId) throws Exception {
        login();
        // The order comes from the backend's detail reply, so the intent carries the object the
        // app itself would pass.
        OrderInfo order = post("Lawyer/Requires/Detail.ashx", "ID", "" + orderId).getFirstObject(OrderInfo.class);
        Intent intent = new Intent(app, VideoMediateActivity_.class).putExtra("orderInfo", order);
        VideoMediateActivity_ activity = Robolectric.buildActivity(VideoMediateActivity_.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void startStopsAtTheUnauthorisedSdkAndTheMeetingIsReported() throws Exception {
        // A second activity is built from the first one's intent, so the test holds a controller
        // it can hand to turn.
        var screen = Robolectric.buildActivity(VideoMediateActivity_.class, open(4).getIntent()).setup();
        var activity = screen.get();
        assertEquals(0, activity.videoList.getAdapter().getCount());

        // The click and the turn happen while the server's monitor is held, so the start request
        // is still in flight across the turn.
        synchronized (server) {
            activity.startButton.performClick();
            turn(screen);
        }
        idle();
        assertEquals(server.store.videos.get("o4")[0], activity.num);
        assertEquals("ZoomSDK has not been initialized successfully", ShadowToast.getTextOfLatestToast());

        // The meeting service's status events: joined, then over.
        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_INMEETING, 0, 0);
        idle();
        assertEquals(1, activity.videoList.getAdapter().getCount());
        // "进行中" (in progress) is the duration text while the meeting runs.
        assertEquals("进行中", activity.videos.get(0).getDurationStr());
        turn(screen);
        // After the turn, the current instance is fetched again, because the idle event must reach
        // the one now showing.
        activity = screen.get();
        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
        idle();
        assertNotEquals("进行中", activity.videos.get(0).getDurationStr());
    }

    @Test
    public void aStartReportThatFailsLeavesTheScreenUsable() throws Exception {
        VideoMediateActivity_ activity = open(4);
        activity.startButton.performClick();
        idle();
        // Later requests now go to a loopback port the fake server is not on, so the start report
        // fails; the progress dialog must still close.
        System.setProperty("lawyerapp.base_url", "http://127.0.0.1:9/");
        activity.onStatusChanged(MeetingStatus.MEETING_STATUS_INMEETING, 0, 0);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCaseWithoutVideoMediationShowsTheBackendsMessage() throws Exception {
        VideoMediateActivity_ activity = open(1);
        activity.startButton.performClick();
        idle();
        assertEquals("该订单不能视频调解", ShadowToast.getTextOfLatestToast());
        // num stays null, because the refused case never got a meeting number.
        assertNull(activity.num);
    }
}
