/*
 * Orders ScheduledMeeting entries: the personal meeting comes first, then the add-calendar item,
 * then one-time meetings by ascending start time, with recurring meetings last.
 */
package app.conf.more;

import java.util.Comparator;

//会议项排序
public class MeetingItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        ScheduledMeeting item1 = (ScheduledMeeting) lhs;
        ScheduledMeeting item2 = (ScheduledMeeting) rhs;

        // 1 = 个人会议(PMI), -999 = 添加日历项
        if (item1.extendMeetingType == 1)
            return -1;
        if (item2.extendMeetingType == 1)
            return 1;
        if (item1.extendMeetingType == -999)
            return -1;
        if (item2.extendMeetingType == -999)
            return 1;
        boolean item1IsRepeating = item1.isRepeating();
        boolean item2IsRepeating = item2.isRepeating();
        if (item1IsRepeating && !item2IsRepeating)
            return 1;
        if (item2IsRepeating && !item1IsRepeating)
            return -1;
        if (item1IsRepeating && item2IsRepeating)
            return 0;
        // Returns the sign of the difference instead of casting it to int; a gap of 5,000,000,000
        // ms would overflow an int.
        long value = item1.startTime - item2.startTime;
        if (value == 0)
            return 0;
        return value > 0 ? 1 : -1;
    }

    /**
     * The adapter argument is neither stored nor used.
     */
    public MeetingItemComparator(MeetingListAdapter adapter) {
    }
}
