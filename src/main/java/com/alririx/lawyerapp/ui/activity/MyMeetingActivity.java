/*
 * Runs the Zoom SDK's meeting activity with the window's fullscreen flag cleared at creation and
 * after every configuration change.
 */
package com.alririx.lawyerapp.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import us.zoom.sdk.MeetingActivity;

public class MyMeetingActivity extends MeetingActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // clears the fullscreen window flag
        this.getWindow().setFlags(-1025, 1024);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // -1025 is every bit except 1024 and the mask is 1024, so only that bit changes, and it
        // becomes 0.
        this.getWindow().setFlags(-1025, 1024);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
