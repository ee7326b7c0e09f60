/*
 * Record of one video session; getDurationStr turns its begin and end timestamps into a short
 * elapsed-time label. It checks for a missing BeginTime first, then a missing EndTime, and
 * computes a duration only when both are present.
 */
package com.alririx.lawyerapp.pojo;

import app.support.util.date.PermissionRationaleListener;

import com.android.agnetty.utils.StringUtil;

import java.util.Date;

public class VideoRecord {
    public int ID;
    /**
     * 视频记录id
     */
    public int Rid;
    public String Name;
    public String Links;
    public String BeginTime;
    public String EndTime;
    public String Remarks;
    public String AddTime;

    public String getDurationStr() {
        if (StringUtil.isEmpty(BeginTime)) {
            return "未开始";
        }
        // Checked after BeginTime, so a record with no begin time reports not started even when
        // EndTime is set.
        if (StringUtil.isEmpty(EndTime)) {
            return "进行中";
        }

        // Both strings must match the pattern year/month/day hour:minute:second with slashes.
        Date d1 = PermissionRationaleListener.parseDate(BeginTime,"yyyy/MM/dd HH:mm:ss");
        Date d2 = PermissionRationaleListener.parseDate(EndTime,"yyyy/MM/dd HH:mm:ss");

        // Integer division drops milliseconds, so 90.9 seconds becomes 90.
        final long duration = (d2.getTime() - d1.getTime()) / 1000;

        // With 125 seconds, m is 2 and s is 5, giving the combined minutes-and-seconds form. If
        // the end is before the begin, both parts are negative: -65 seconds gives m -1 and s -5.
        final int m = (int) (duration / 60);
        final int s = (int) (duration % 60);

        if (duration == 0) {
            return "0秒";
        }

        // Under a minute only seconds are shown; for example 42 seconds gives the seconds-only
        // text.
        if (m == 0) {
            return s+"秒";
        }

        // A whole number of minutes, such as 180 seconds, shows only minutes.
        if (s == 0) {
            return m + "分";
        }
        return String.format("%d分%d秒",m,s);
    }
}
