// Stands in for the meeting SDK's in-meeting screen (us.zoom.sdk.MeetingActivity), which no registry serves.
package us.zoom.sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The SDK's meeting screen that an app may subclass; this stand-in shows the meeting's video view
 * and nothing else.
 */
public class MeetingActivity extends FragmentActivity {

    /** The meeting's video and share. */
    public MobileRTCVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new MobileRTCVideoView(this);
        setContentView(videoView);
    }
}
