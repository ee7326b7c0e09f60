/*
 * Posted to activity.T0 from the renderer's h callback: when the activity's U0 flag is set it
 * cleans up the conference through ConfMgr and calls V on AppContextHolder.f(), and in
 * multi-window mode with g1 present it calls onAnnotateViewSizeChanged on g1.h.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.share.ShareView;

public class ConfCleanupTask implements Runnable {
    public final ConfActivityNormal activity;

    public ConfCleanupTask(ConfActivityNormal confActivityNormal) {
        this.activity = confActivityNormal;
    }

    @Override
    public void run() {
        if (this.activity.U0) {
            ConfMgr.getInstance().cleanupConf();
            AppContextHolder.f().V();
        }

        // The same multi-window check and notice also run in ConfVideoRenderer's size callback.
        if (activity.g1 != null && activity.isInMultiWindowMode()) {
            ShareView shareView = activity.g1;
            shareView.h.onAnnotateViewSizeChanged();
        }
    }

}
