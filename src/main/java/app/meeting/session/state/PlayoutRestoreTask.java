/*
 * Runnable that reapplies headset state on its controller; SipPhoneStateListener posts it after
 * playout restarts.
 */
package app.meeting.session.state;

public class PlayoutRestoreTask implements Runnable {
    public final HeadsetCallController controller;

    public PlayoutRestoreTask(HeadsetCallController ctrl) {
        controller = ctrl;
    }

    @Override
    public void run() {
        controller.applyHeadsetState();
    }
}
