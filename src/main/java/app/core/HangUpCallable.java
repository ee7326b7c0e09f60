/*
 * Callable that asks the conference status object to hang up and returns its result; with no
 * status object nothing is attempted and false is returned.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.concurrent.Callable;

public class HangUpCallable implements Callable<Boolean> {
    public HangUpCallable(ConfService.a_2 service) {
    }

    @Override
    public Boolean call() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        return confStatusObj != null && confStatusObj.hangUp();
    }
}
