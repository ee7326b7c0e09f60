// Stands in for the meeting SDK's file helper (com.belrozo.cmmlib.AppUtil), which no registry serves.
package com.belrozo.cmmlib;

import java.io.File;

/** Names new files. */
public class AppUtil {

    /** A path in dir that no file has yet: prefix, a number, and the extension. */
    public static String createTempFile(String prefix, String dir, String extension) {
        File file;
        int n = 0;
        do {
            file = new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (n++) + "." + extension);
        } while (file.exists());
        return file.getAbsolutePath();
    }
}
