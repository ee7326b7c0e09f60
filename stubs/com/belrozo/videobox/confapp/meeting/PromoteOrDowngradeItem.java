// Stands in for the meeting SDK's promote request (com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem), which no registry serves.
package com.belrozo.videobox.confapp.meeting;

import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.ConfAttendeeItem;

/**
 * A webinar participant to promote to panelist (type 1) or downgrade to attendee (type 2).
 */
public class PromoteOrDowngradeItem {

    public static final int TYPE_PROMOTE = 1;

    private final long userId;
    public final int type;

    public PromoteOrDowngradeItem(ConfAttendeeItem attendee, int type) {
        this(attendee.nodeId, type);
    }

    private PromoteOrDowngradeItem(long userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    /** The request for a participant of the meeting in progress; null when the user is not in it. */
    public static PromoteOrDowngradeItem getPromoteAttendeeItem(long userId, int type) {
        return ConfMgr.getInstance().getUserById(userId) == null ? null : new PromoteOrDowngradeItem(userId, type);
    }

    public long getmUserId() {
        return userId;
    }
}
