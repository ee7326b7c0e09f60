package app.core.common.share;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * This device's screen share on devices without screen projection.
 */
public class LegacyShareController {
    private static LegacyShareController instance;

    public static synchronized LegacyShareController getInstance() {
        if (instance == null) {
            instance = new LegacyShareController();
        }
        return instance;
    }

    /** This device's user stops sharing. */
    public void stopShare() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ConfMgr.getInstance().setUserSharing(myself.getNodeId(), false);
        }
    }
}
