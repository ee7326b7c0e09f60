// Stands in for the meeting SDK's far-end camera control (com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.FeccListener;
import app.conf.more.FeccRepeatTask;

/**
 * Who may steer this device's camera: the participant whose request was last approved. While a
 * camera control is held, its command is sent again and again; the commands sent are kept.
 */
public class FeccComponent implements FeccListener {

    /** The participant allowed to control the camera, 0 for none. */
    public long approvedUserId;

    /** The last command sent: its action (1 new, 2 held) and control code. */
    public int lastAction;
    public int lastCode;
    /** How many commands were sent. */
    public int commandCount;
    private FeccRepeatTask repeatTask;

    /** Hands camera control to the user, if the user is still in the meeting. */
    public void onFeccUserApproved(long userId) {
        if (ConfMgr.getInstance().getUserById(userId) != null) {
            approvedUserId = userId;
            ConfMgr.getInstance().notifyFeccChanged(userId);
        }
    }

    /** A camera control is pressed: its command is sent now and every 300 ms while it is held. */
    public void pressControl(int code) {
        if (repeatTask == null) {
            repeatTask = new FeccRepeatTask();
            repeatTask.listener = this;
            repeatTask.handler = new Handler(Looper.getMainLooper());
        }
        repeatTask.handler.removeCallbacks(repeatTask);
        repeatTask.currentCode = code;
        repeatTask.run();
    }

    /** The control is released: no more commands are sent. */
    public void releaseControl() {
        if (repeatTask != null) {
            repeatTask.listener = null;
            repeatTask.handler.removeCallbacks(repeatTask);
            repeatTask = null;
        }
    }

    @Override
    public void onFeccClick(int action, int code) {
        lastAction = action;
        lastCode = code;
        commandCount++;
    }

    /** How often the camera-control buttons were refreshed. */
    public int feccUiRefreshes;

    public void refreshFeccUI() {
        feccUiRefreshes++;
    }
}
