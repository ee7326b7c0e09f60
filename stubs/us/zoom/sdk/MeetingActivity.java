// Stands in for the meeting SDK's in-meeting screen (us.zoom.sdk.MeetingActivity), which no registry serves.
package us.zoom.sdk;

import androidx.fragment.app.FragmentActivity;

/**
 * The SDK's meeting screen that an app may subclass; this stand-in is a plain activity.
 */
public class MeetingActivity extends FragmentActivity {
}
