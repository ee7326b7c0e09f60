/*
 * Waits for any active call to end, then runs ConfActivity.B1 with the stored meeting number and
 * password, and when that returns true records a monitoring event describing the scheduled
 * meeting. The task polls by reposting itself on the activity's decor view every 100 ms, so a
 * caller posts it once and it stops on its own after hasActiveCall turns false. The event is a
 * SparseData built from four sparse maps with fixed integer keys, filled from the MeetingInfo
 * found for the number, and sent through MonitorLogService.eventTrack.
 */
package app.core;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;

import app.cache.sparse.SparseData;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ZmPtUtils;

import us.zoom.androidlib.app.ZMActivity;

public class MeetingInfoTracker implements Runnable {
    public final ZMActivity activity;
    public final long meetingNumber;
    public final String password;

    /**
     * The callback argument is not stored; only the activity, number and password are kept for the
     * later run.
     */
    public MeetingInfoTracker(ConfActivity.w callback, ZMActivity activity, long meetingNumber, String password) {
        this.activity = activity;
        this.meetingNumber = meetingNumber;
        this.password = password;
    }

    @Override
    public void run() {
        // While a call is active nothing else runs and the same instance is reposted, so B1 is
        // attempted only after the call has ended.
        if(PTApp.getInstance().hasActiveCall()) {
            //还在会议中
            activity.getWindow().getDecorView().postDelayed(this, 100);
        } else if(ConfActivity.B1(activity, meetingNumber, password)) {
            // If B1 returns false, or the helper or meeting item is missing, no event is sent and
            // the task does not repost.
            long meetingNumber = this.meetingNumber;
            PTApp ptapp = PTApp.getInstance();
            if(ptapp != null) {
                MeetingHelper meetingHelper = ptapp.getMeetingHelper();
                if(meetingHelper != null) {
                    MeetingInfo item = meetingHelper.getMeetingItemByNumber(meetingNumber);
                    if (item != null) {
                        // Boolean keys: 12 is always false, 18 is true for repeating meetings, 19
                        // and 20 invert the host and attendee video-off flags, and 25 and 27 copy
                        // the join-before-host and PMI flags.
                        SparseBooleanArray booleanArrayEvent = new SparseBooleanArray();
                        booleanArrayEvent.put(12, false);
                        booleanArrayEvent.put(18, item.getType() == MeetingInfo.MeetingType.REPEAT);
                        booleanArrayEvent.put(19, !item.getHostVideoOff());
                        booleanArrayEvent.put(20, !item.getAttendeeVideoOff());
                        booleanArrayEvent.put(25, item.getCanJoinBeforeHost());
                        booleanArrayEvent.put(27, item.getUsePmiAsMeetingID());
                        // Key 22 is derived by ZmPtUtils from the same two flags stored under 25
                        // and 27.
                        booleanArrayEvent.put(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(
                                item.getCanJoinBeforeHost(), item.getUsePmiAsMeetingID())
                        );
                        SparseIntArray intArrayEvent = new SparseIntArray();
                        // Key 21 holds the default audio option computed from the current user
                        // profile and the item.
                        intArrayEvent.put(21, ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), item));
                        SparseArrayCompat sparseArrayCompatEvent = new SparseArrayCompat();
                        sparseArrayCompatEvent.put(15, item.getStartTime());
                        // The duration is widened to long so key 16 holds a Long.
                        sparseArrayCompatEvent.put(16, (long) item.getDuration());
                        SparseArray sparseArrayEvent = new SparseArray();
                        sparseArrayEvent.put(1, item.getTimeZoneId());
                        // The filled maps go in the order boolean, int, compat, object, followed
                        // by an empty SparseArray and null; the leading numbers are passed as
                        // given.
                        SparseData eventData = new SparseData(0, 0, 0, 3, booleanArrayEvent, intArrayEvent, sparseArrayCompatEvent, sparseArrayEvent, new SparseArray(), null);
                        MonitorLogService.eventTrack(eventData);
                    }
                }
            }

        }
    }

}
