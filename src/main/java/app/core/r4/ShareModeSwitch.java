package app.core.r4;

/**
 * On while the app runs as a screen-share-only client, which has no meeting screen to return to.
 */
public class ShareModeSwitch {

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /** Devices before Android 5 have no screen projection and share the legacy way. */
    public static boolean isLegacyMode() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
