package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.belrozo.videobox.IPTService;
import com.belrozo.videobox.PTService;

/**
 * The meeting side of the SDK's application context: it binds the main side's service (through a
 * PTServiceConnection) while a meeting runs, and keeps the process ids of both sides.
 */
public abstract class ConfAppController extends y3 {

    public IPTService ptService;
    public IBinder ptServiceBinder;
    /** Messages to the main side go through the meeting-to-main port even outside the meeting process. */
    public boolean confIpcEnabled;
    private int confProcessId = -1;
    private int ptProcessId = -1;
    private PTServiceConnection ptServiceConnection;

    public ConfAppController(Context base) {
        super(base);
    }

    /** A meeting starts in this process: it binds the main side's service. */
    public void startConfApp() {
        setConfProcessId(Process.myPid());
        setPtProcessId(Process.myPid());
        if (ptServiceConnection == null) {
            ptServiceConnection = new PTServiceConnection(this);
            bindService(new Intent(this, PTService.class), ptServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /** The meeting side ends: this device's share ends and the main side's service is let go. */
    public void stop() {
        app.conf.meeting.share.ShareSessionController.getInstance().stopShare();
        if (ptServiceConnection != null) {
            unbindService(ptServiceConnection);
            ptServiceConnection = null;
        }
        ptService = null;
        ptServiceBinder = null;
    }

    public void setConfProcessId(int pid) {
        confProcessId = pid;
    }

    public int getConfProcessId() {
        return confProcessId;
    }

    public void setPtProcessId(int pid) {
        ptProcessId = pid;
    }

    public boolean isConfProcess() {
        return confProcessId == Process.myPid();
    }
}
