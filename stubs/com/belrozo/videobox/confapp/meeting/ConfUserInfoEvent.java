// Stands in for the meeting SDK's participant event (com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent), which no registry serves.
package com.belrozo.videobox.confapp.meeting;

/**
 * One participant's change handed to the meeting screen's panels: the user and the action.
 */
public class ConfUserInfoEvent {

    public final long userId;
    public final int action;

    public ConfUserInfoEvent(long userId, int action) {
        this.userId = userId;
        this.action = action;
    }
}
