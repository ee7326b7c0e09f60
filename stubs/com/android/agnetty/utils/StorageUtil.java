// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    /** A path for the named file in the app's external files folder (internal when there is none). */
    public static String getFilePath(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
