// Stands in for the meeting SDK's breakout-room part of the meeting screen (com.belrozo.videobox.confapp.meeting.confhelper.BOComponent), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * The breakout-room controls of the meeting screen. The stand-in's meetings open no breakout
 * rooms, so there is no room UI to show, hide or clear.
 */
public class BOComponent {

    public void hideBOStatusChangeUI() {
    }

    public void clearAllBOUI() {
    }

    public void boCheckShowNewAttendeeWaitUnassignedDialog() {
    }

    public void updateBOButton() {
    }
}
