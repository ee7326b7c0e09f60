package app.conf.settings;

/**
 * Meeting UI settings.
 */
public class SettingsHolder {

    public static SettingsHolder instance = new SettingsHolder();
    /** With the waiting-room UI a joined meeting is reported as the waiting room. */
    public boolean usingVivaUI = false;

    public boolean isUsingVivaUI() {
        return usingVivaUI;
    }
}
