package com.alririx.lawyerapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.WindowManager;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own meeting screen: the SDK shows meetings on it only past its licence check. */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingTest extends AppTestBase {

    @Test
    public void aMeetingUrlEndsAtTheRefusedLicenceAndTheScreenLeavesFullScreen() throws Exception {
        // A one-element array lets the lambda store the code it receives.
        int[] failure = {0};
        PTUI.getInstance().addConfFailListener((code, internal) -> failure[0] = code);
        Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse("zoomus://meet.example.com/join?confno=123456789&uname=Li"));
        // setClass makes the view intent explicit, so it opens JoinByURLActivity itself.
        Robolectric.buildActivity(JoinByURLActivity.class, url.setClass(app, JoinByURLActivity.class)).setup();
        idle();
        assertEquals(Mainboard.CONF_FAIL_SDK_NOT_AUTHORISED, failure[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Started directly, as the SDK would past the check: it keeps the status bar shown.
        MyMeetingActivity meeting = Robolectric.buildActivity(MyMeetingActivity.class).setup().get();
        meeting.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A copy of the current configuration runs the callback without changing any values; the
        // flag added just before must be cleared by it, so the masked result is 0.
        meeting.onConfigurationChanged(new Configuration(meeting.getResources().getConfiguration()));
        assertEquals(0, meeting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
