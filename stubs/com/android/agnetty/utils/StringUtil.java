// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
