// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "agnetty";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
