// Stands in for the meeting SDK's fingerprint sign-in option (com.belrozo.videobox.FingerprintOption), which no registry serves.
package com.belrozo.videobox;

import com.belrozo.videobox.util.PreferenceUtil;

/**
 * The fingerprint sign-in option kept in the SDK's preferences: its flag (a), the user name (b)
 * and the encrypted password (c).
 */
public class FingerprintOption {

    static final String KEY_FLAG = "fingerprint.flag", KEY_USER = "fingerprint.user", KEY_PASSWORD = "fingerprint.password";

    public boolean a;
    public String b;
    public String c;

    /** The stored option, or null when none was stored. */
    public static FingerprintOption b() {
        String user = PreferenceUtil.readStringValue(KEY_USER, null);
        if (user == null) {
            return null;
        }
        FingerprintOption option = new FingerprintOption();
        option.a = PreferenceUtil.readBooleanValue(KEY_FLAG, false);
        option.b = user;
        option.c = PreferenceUtil.readStringValue(KEY_PASSWORD, null);
        return option;
    }

    /** Stores the option. */
    public void c() {
        PreferenceUtil.saveBooleanValue(KEY_FLAG, a);
        PreferenceUtil.saveStringValue(KEY_USER, b == null ? "" : b);
        PreferenceUtil.saveStringValue(KEY_PASSWORD, c == null ? "" : c);
    }
}
