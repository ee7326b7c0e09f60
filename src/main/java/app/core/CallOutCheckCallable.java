/*
 * Callable that answers whether a call-out is in progress, as reported by the conference status
 * object; when that object is missing the answer is false with no further checks.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.concurrent.Callable;

public class CallOutCheckCallable implements Callable<Boolean> {
    public CallOutCheckCallable(ConfService.a_2 service) {
    }

    @Override
    public Boolean call() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        return confStatusObj != null && confStatusObj.isCallOutInProgress();
    }
}
