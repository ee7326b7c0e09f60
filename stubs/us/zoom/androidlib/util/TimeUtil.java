// Stands in for the meeting SDK's time helper (us.zoom.androidlib.util.TimeUtil), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

public class TimeUtil {

    /** Whether the two times (ms) fall on the same local day. */
    public static boolean l(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the two times (ms) fall in the same local month. */
    public static boolean k(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /** The date and time of a moment (ms), as this device shows them. */
    public static String f(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** The date of a moment (ms), as this device shows it. */
    public static String h(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE);
    }

    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String i(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /** When a message was sent: its time today, else its date and time. */
    public static String d(Context context, long time) {
        return l(time, System.currentTimeMillis())
                ? DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME) : f(context, time);
    }
}
