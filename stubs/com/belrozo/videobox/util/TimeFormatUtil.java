// Stands in for the meeting SDK's date formatter (com.belrozo.videobox.util.TimeFormatUtil), which no registry serves.
package com.belrozo.videobox.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatUtil {

    /** The date of a time (ms) in the device's format, with the time of day when withTime. */
    public static String formatDateTime(Context context, long time, boolean withTime) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        if (withTime) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
