// Stands in for the meeting SDK's file checker (com.belrozo.videobox.ptapp.ZoomFileInfoChecker), which no registry serves.
package com.belrozo.videobox.ptapp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Checks files before the SDK shows them. */
public class ZoomFileInfoChecker {

    /** Whether the file really is a GIF (it starts with "GIF87a" or "GIF89a"). */
    public boolean isLegalGif(String path) {
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != 6) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String magic = new String(head, java.nio.charset.StandardCharsets.US_ASCII);
        return magic.equals("GIF87a") || magic.equals("GIF89a");
    }
}
