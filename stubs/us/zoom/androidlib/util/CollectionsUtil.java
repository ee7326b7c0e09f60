// Stands in for the meeting SDK's collection helper (us.zoom.androidlib.util.CollectionsUtil), which no registry serves.
package us.zoom.androidlib.util;

import java.util.Collection;

public class CollectionsUtil {

    /** Null or empty. */
    public static boolean b(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Null or empty. */
    public static boolean c(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
