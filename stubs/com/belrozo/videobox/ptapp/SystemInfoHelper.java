// Stands in for the meeting SDK's device-info helper (com.belrozo.videobox.ptapp.SystemInfoHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

import android.provider.Settings;

import com.belrozo.cmmlib.AppContext;

/** Facts about this device. */
public class SystemInfoHelper {

    /** The device's Android id, or "" before the SDK has a context. */
    public static String getDeviceId() {
        if (AppContext.appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(AppContext.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
