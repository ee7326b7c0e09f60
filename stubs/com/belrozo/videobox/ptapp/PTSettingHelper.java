// Stands in for the meeting SDK's settings helper (com.belrozo.videobox.ptapp.PTSettingHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.util.PreferenceUtil;

/** The SDK's meeting-join audio settings, kept in its preferences. */
public class PTSettingHelper {

    /** Joining a meeting calls this device's phone for its audio. */
    public static void saveAutoCallMyPhone(boolean on) {
        PreferenceUtil.saveBooleanValue("auto_call_my_phone", on);
    }

    public static boolean getAutoCallMyPhone() {
        return PreferenceUtil.readBooleanValue("auto_call_my_phone", false);
    }

    /** Joining a meeting connects no audio. */
    public static void saveNoAudioOnJoin(boolean on) {
        PreferenceUtil.saveBooleanValue("no_audio_on_join", on);
    }

    public static boolean getNoAudioOnJoin() {
        return PreferenceUtil.readBooleanValue("no_audio_on_join", false);
    }

    /** Joining a meeting connects its audio over the internet. */
    public void setAlwaysUseVoIPWhenJoinMeeting(boolean on) {
        PreferenceUtil.saveBooleanValue("always_use_voip", on);
    }

    public boolean alwaysUseVoIPWhenJoinMeeting() {
        return PreferenceUtil.readBooleanValue("always_use_voip", false);
    }

    /** Whether contacts that are offline are listed (they are unless the user hid them). */
    public static boolean getShowOfflineBuddies() {
        return PreferenceUtil.readBooleanValue("show_offline_buddies", true);
    }
}
