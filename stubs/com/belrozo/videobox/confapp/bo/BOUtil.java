// Stands in for the meeting SDK's breakout-room helper (com.belrozo.videobox.confapp.bo.BOUtil), which no registry serves.
package com.belrozo.videobox.confapp.bo;

/**
 * The engine stand-in has no breakout rooms: control status 0, never in one.
 */
public class BOUtil {

    public static int getBOControlStatus() {
        return 0;
    }

    public static boolean isInBOMeeting() {
        return false;
    }
}
