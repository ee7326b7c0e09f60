// Stands in for the meeting SDK's conference helper (com.belrozo.videobox.util.ConfLocalHelper), which no registry serves.
package com.belrozo.videobox.util;

public class ConfLocalHelper {

    /** The engine stand-in reports its leave codes as leave reasons already. */
    public static int errorCodeToLeaveReason(int errorCode) {
        return errorCode;
    }
}
