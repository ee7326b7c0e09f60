/*
 * A Callable that returns Boolean true only when ConfMgr has a current user and that user is host;
 * a missing user yields false.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.concurrent.Callable;

public class HostCheckCallable implements Callable {
    public HostCheckCallable(ConfService.a_2 serviceStub) {}

    @Override // java.util.concurrent.Callable
    public Object call() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return Boolean.valueOf(myself != null && myself.isHost());
    }
}
