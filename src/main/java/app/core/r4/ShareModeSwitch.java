package app.core.r4;

/**
 * On while the app runs as a screen-share-only client, which has no meeting screen to return to.
 */
public class ShareModeSwitch {

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
