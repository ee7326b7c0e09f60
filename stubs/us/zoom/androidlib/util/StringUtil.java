// Stands in for the meeting SDK's string helper (us.zoom.androidlib.util.StringUtil), which no registry serves.
package us.zoom.androidlib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** Equal strings, two nulls included. */
    public static boolean n(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
