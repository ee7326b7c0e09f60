/*
 * Callable that reads the current call-me status from the conference manager and returns it boxed
 * as an Integer, or 0 when no status object exists yet.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.concurrent.Callable;

public class CallMeStatusTask implements Callable<Object> {

    public CallMeStatusTask(ConfService.a_2 owner) {
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        return confStatusObj != null ? Integer.valueOf(confStatusObj.getCallMeStatus()) : 0;
    }
}
