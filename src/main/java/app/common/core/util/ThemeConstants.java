package app.common.core.util;

/**
 * The app's theme setting, read by screens that colour their status bar.
 */
public class ThemeConstants {
    public static int value;
}
