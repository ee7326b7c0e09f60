/*
 * A Callable that reports whether the current conference is locked, returning Boolean false
 * instead of throwing when ConfMgr has no status object.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.concurrent.Callable;

public class ConfLockedCallable implements Callable {
    public ConfLockedCallable(ConfService.a_2 serviceStub) {}

    @Override // java.util.concurrent.Callable
    public Object call() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        return Boolean.valueOf(confStatusObj != null && confStatusObj.isConfLocked());
    }
}
