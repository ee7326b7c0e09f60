/*
 * Checks the meeting SDK connector where every SDK key is refused. SdkConfig's initialize reports
 * each result through its callback. MeetingController's start launches JoinByURLActivity with a
 * start URL, and the engine behind that activity reports the failure to the status listeners.
 * Without authorisation the connector reads the meeting as idle, so leaving or returning starts
 * nothing and adds no status.
 */
package com.alririx.lawyerapp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.JoinByURLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.conf.listener.MeetingController;
import app.conf.listener.MeetingStatus;
import app.conf.listener.MeetingStatusListener;
import app.conf.listener.SdkConfig;
import app.conf.listener.StartMeetingParams;
import app.conf.listener.WebinarMeetingOptions;

/** The meeting SDK connector on the engine stand-in, whose vendor refuses every SDK key. */
@RunWith(RobolectricTestRunner.class)
public class MeetingConnectorTest extends AppTestBase {

    @Test
    public void theSdkKeyIsRefusedAndNoMeetingServiceIsGiven() throws Exception {
        idle(); // the app's own start asked the vendor already
        List<String> results = new ArrayList<>();
        SdkConfig sdk = SdkConfig.getInstance();
        sdk.initialize(app, app.getString(R.string.meeting_sdk_key), app.getString(R.string.meeting_sdk_secret),
                app.getString(R.string.meeting_sdk_domain), (result, code) -> results.add(result + "/" + code));
        idle();
        // No key: reported at once as an illegal key, and the vendor refuses the request too.
        assertEquals(List.of("2/0", "2/3023"), results);
        assertFalse(sdk.isSdkAuthenticated());
        assertNull(sdk.getSession());
        assertNull(sdk.getAuthProvider());
    }

    @Test
    public void aStartFailsInTheEngineAndLeaveOrReturnDoNothing() throws Exception {
        MeetingController meeting = new MeetingController(SdkConfig.getInstance());
        List<String> statuses = new ArrayList<>();
        // The cast gives the lambda its listener type; each event adds "status/error" to the list.
        meeting.listeners.addListener((MeetingStatusListener) (status, error, internal) -> statuses.add(status + "/" + error));
        StartMeetingParams params = new StartMeetingParams();
        params.userId = PHONE;
        params.zoomToken = params.zak = "token";
        params.displayName = "调解员-张明";
        params.userType = 99;
        params.meetingNo = "812345678";

        // A zero return does not mean the meeting started: the failure comes later, from the
        // engine.
        assertEquals(0, meeting.startMeetingWithParams(app, params, new WebinarMeetingOptions()));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(JoinByURLActivity.class.getName(), start.getComponent().getClassName());
        // The URL's stype comes from userType 99 and its sid from userId.
        assertTrue(start.getDataString().startsWith("zoomus://zoom.us/start?stype=99&sid=" + PHONE));
        assertTrue(start.getDataString().contains("&confno=812345678&"));
        // Robolectric only records the started intent; building the activity from it runs the
        // engine, which reports the single failed status.
        Robolectric.buildActivity(JoinByURLActivity.class, start).setup();
        idle();
        assertEquals(List.of("MEETING_STATUS_FAILED/100"), statuses);

        // Unauthorised, the connector reads every meeting as idle: nothing to leave or return to.
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, meeting.getMeetingStatus());
        meeting.endOrLeaveMeeting(false);
        meeting.launchIntegrationActivity(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Still one status: the leave and the return added no events.
        assertEquals(1, statuses.size());
    }
}
