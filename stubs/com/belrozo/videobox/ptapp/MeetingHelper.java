// Stands in for the meeting SDK's scheduled-meeting store (com.belrozo.videobox.ptapp.MeetingHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

import android.content.Context;

import com.belrozo.cmmlib.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The signed-in user's scheduled meetings, kept in memory, and their calendar (ICS) files.
 */
public class MeetingHelper {

    private final List<MeetingInfo> meetings = new ArrayList<>();

    /** A meeting the user scheduled; as the server does, it numbers one that has no number yet and gives it its join link. */
    public void scheduleMeeting(MeetingInfo meeting) {
        if (meeting.getMeetingNumber() == 0) {
            meeting.setMeetingNumber(900_000_000L + meetings.size());
        }
        if (meeting.getJoinMeetingUrl() == null) {
            meeting.setJoinMeetingUrl(joinUrl(meeting.getMeetingNumber()));
        }
        meetings.add(meeting);
    }

    /** The join link of the meeting of this number, on the service's domain. */
    public static String joinUrl(long meetingNumber) {
        String domain = PTApp.getInstance().getZoomDomain();
        return (domain == null ? "https://zoom.us" : domain) + "/j/" + meetingNumber;
    }

    /** The scheduled meetings, in the order they were scheduled. */
    public List<MeetingInfo> getMeetingList() {
        return new ArrayList<>(meetings);
    }

    /** Asks for the meeting list; the stand-in holds it already and answers at once through PTUI. */
    public boolean listMeeting() {
        PTUI.getInstance().dispatchListMeetingResult(0);
        return true;
    }

    public MeetingInfo getMeetingItemByNumber(long meetingNumber) {
        for (MeetingInfo meeting : meetings) {
            if (meeting.getMeetingNumber() == meetingNumber) {
                return meeting;
            }
        }
        return null;
    }

    /**
     * Writes the meeting as a calendar event into the cache folder, under the file name given in
     * pathWithName[0], and puts the file's full path back there; false when it cannot be written. Its start and
     * end are in the zone timeZoneId (UTC when null); a repeat's end is in UTC, as the calendar format asks.
     */
    public boolean createIcsFileFromMeeting(MeetingInfo meeting, String[] pathWithName, String timeZoneId) {
        Context context = AppContext.appContext;
        if (context == null || pathWithName == null || pathWithName.length == 0 || pathWithName[0] == null) {
            return false;
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = meeting.getStartTime() * 1000L;
        // Start and end at the clock time of the zone given, so that a repeating meeting keeps it across a summer-time change.
        SimpleDateFormat local = timeZoneId == null ? utc : new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        local.setTimeZone(TimeZone.getTimeZone(timeZoneId == null ? "UTC" : timeZoneId));
        String at = timeZoneId == null ? ":" : ";TZID=" + timeZoneId + ":";
        String ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\n"
                + "UID:" + meeting.getMeetingNumber() + "\r\n"
                + "DTSTART" + at + local.format(new Date(start)) + "\r\n"
                + "DTEND" + at + local.format(new Date(start + meeting.getDuration() * 60000L)) + "\r\n"
                + repeatRule(meeting, utc, local.getTimeZone())
                + "SUMMARY:" + text(meeting.getTopic()) + "\r\n"
                + "DESCRIPTION:" + text(meeting.getInviteEmailContentWithTime()) + "\r\n"
                + "END:VEVENT\r\nEND:VCALENDAR\r\n";
        File file = new File(context.getCacheDir(), pathWithName[0]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ics.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
        pathWithName[0] = file.getAbsolutePath();
        return true;
    }

    /** The text as the calendar format writes a text value: a backslash, semicolon, comma or line break escaped. */
    private static String text(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /** A repeating meeting's RRULE line (repeat types 1 daily to 5 yearly, until its repeat end), else "". */
    private static String repeatRule(MeetingInfo meeting, SimpleDateFormat utc, TimeZone zone) {
        String[] rules = {"DAILY", "WEEKLY", "WEEKLY;INTERVAL=2", "MONTHLY", "YEARLY"};
        int type = meeting.getRepeatType();
        if (meeting.getType() != MeetingInfo.MeetingType.REPEAT || type < 1 || type > rules.length) {
            return "";
        }
        // One on the 29th to 31st (or 29 February) is held on the last day of a shorter month (or year), as the upcoming
        // meetings list it, where a bare rule skips that month: the rule takes that day, else the last one before it.
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(meeting.getStartTime() * 1000L);
        String days = "";
        for (int d = 29; d <= day.get(Calendar.DAY_OF_MONTH) && (type == 4 || type == 5 && day.get(Calendar.MONTH) == Calendar.FEBRUARY); d++) {
            days += "," + d;
        }
        return "RRULE:FREQ=" + rules[type - 1] + (days.isEmpty() ? "" : (type == 5 ? ";BYMONTH=2" : "") + ";BYMONTHDAY=28" + days + ";BYSETPOS=-1")
                + (meeting.getRepeatEndTime() > 0
                ? ";UNTIL=" + utc.format(new Date(meeting.getRepeatEndTime() * 1000L)) : "") + "\r\n";
    }
}
