package app.util;

import android.os.Bundle;

/**
 * Builds fragment arguments from key/value pairs.
 */
public class AppRequestBuilder {

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    /** Whether a file is at the path. */
    public static boolean fileExists(String path) {
        return path != null && new java.io.File(path).exists();
    }
}
