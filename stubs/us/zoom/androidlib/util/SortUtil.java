// Stands in for the meeting SDK's sort-key helper (us.zoom.androidlib.util.SortUtil), which no registry serves.
package us.zoom.androidlib.util;

import java.util.Locale;

public class SortUtil {

    /** The key a name sorts by: the name in lower case ("" for none). */
    public static String b(String name, Locale locale) {
        return name == null ? "" : name.toLowerCase(locale);
    }
}
