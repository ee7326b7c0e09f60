/*
 * Service connection that keeps the conference app controller's link to the PT service. On connect
 * it stores the wrapped service interface, sends buffered IPC messages from the conference process
 * or when confIpcEnabled is set, and initialises delegations. On disconnect it clears both service
 * fields and sets the PT process id to -1.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrozo.videobox.IPTService;
import com.belrozo.videobox.confapp.ConfIPCPort;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

public class PTServiceConnection implements ServiceConnection {

    public final ConfAppController conf;

    public PTServiceConnection(ConfAppController conf) {
        this.conf = conf;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.conf.ptService = IPTService.a_2.p(iBinder);
        if (this.conf.isConfProcess() || this.conf.confIpcEnabled) {
            ConfIPCPort.getInstance().sendBufferedMessages();
        }
        PTAppDelegation.getInstance().initDelegations();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ConfAppController conf = this.conf;
        conf.ptService = null;
        conf.ptServiceBinder = null;
        conf.setPtProcessId(-1);
        // Only inside the conference process does a disconnect also leave the conference;
        // elsewhere it just clears state.
        if (this.conf.isConfProcess()) {
            ConfMgr.getInstance().leaveConference();
        }
    }
}
