// Stands in for the meeting SDK's engine entry (com.belrozo.videobox.mainboard.Mainboard), which no registry serves.
package com.belrozo.videobox.mainboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belrozo.cmmlib.AppContext;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import us.zoom.sdk.MeetingActivity;

/**
 * Takes the meeting URLs the SDK hands the engine. A meeting needs an authorised SDK: without one the
 * URL fails with CONF_FAIL_SDK_NOT_AUTHORISED, carrying the authorisation result; so does one
 * without a meeting number, with CONF_FAIL_NO_MEETING.
 */
public class Mainboard {

    /** Engine failure codes; the connector knows neither and reports them as unknown (100). */
    public static final int CONF_FAIL_SDK_NOT_AUTHORISED = 1000, CONF_FAIL_NO_MEETING = 1001;

    private static Mainboard mainboard;
    private int appLocal;
    private boolean initialized;

    public static synchronized Mainboard getMainboard() {
        if (mainboard == null) {
            mainboard = new Mainboard();
        }
        return mainboard;
    }

    /** Starts the engine. */
    public void initialize() {
        initialized = true;
    }

    /** Ends the engine the SDK started. */
    public void termConfAppForSDK() {
        initialized = false;
    }

    public void setAppLocal(int locale) {
        appLocal = locale;
        initialized = true;
    }

    /** Whether the engine was started, or SdkConfig set it up (it hands over the locale when it does). */
    public boolean isInitialized() {
        return initialized;
    }

    /** "<scheme>://<domain>/start?...&uname=<name>&confno=<number>...": starts or joins that meeting. */
    public void notifyUrlAction(String url) {
        int auth = PTApp.getInstance().getSdkAuthResult();
        if (auth != 0) {
            PTUI.getInstance().dispatchConfFail(CONF_FAIL_SDK_NOT_AUTHORISED, auth);
            return;
        }
        Uri uri = Uri.parse(url);
        long meetingNo;
        try {
            meetingNo = Long.parseLong(uri.getQueryParameter("confno"));
        } catch (NumberFormatException e) {
            meetingNo = 0;
        }
        if (meetingNo <= 0) {
            PTUI.getInstance().dispatchConfFail(CONF_FAIL_NO_MEETING, 0);
            return;
        }
        ConfMgr.getInstance().startConference(meetingNo, uri.getQueryParameter("uname"), "/start".equals(uri.getPath()));
        openMeetingScreen();
    }

    /** Shows the meeting on the app's own subclass of the SDK's MeetingActivity that its manifest declares. */
    private void openMeetingScreen() {
        Context context = AppContext.appContext;
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activity : info.activities) {
                Class<?> screen = Class.forName(activity.name);
                if (MeetingActivity.class.isAssignableFrom(screen)) {
                    context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // No screen of the app's to show the meeting on.
        }
    }

    /** The name a participant gets when none was entered: the device's model. */
    public static String getDeviceDefaultName() {
        return android.os.Build.MODEL;
    }
}
