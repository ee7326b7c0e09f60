/*
 * When a video session manager exists, calls b1(true) on the conference activity and shows a tip
 * for 3000 ms under the TIP_VIDEO_MUTED_BY_HOST type name. The tip text uses the co-host wording
 * only if the user with the stored id is found and is a co-host; otherwise the host wording is
 * kept.
 */
package app.core;

import app.conf.more.TipMessageHelper;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class VideoMutedByHostAction extends EventAction {
    public final long userId;

    public VideoMutedByHostAction(ConfActivityNormal confActivityNormal, String action, long userId) {
        super(action);
        this.userId = userId;
    }

    @Override
    public void run(IUIElement element) {
        ConfActivityNormal activity = (ConfActivityNormal) element;
        long userId = this.userId;

        VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
        // Without a video manager nothing happens, including the b1 call.
        if(mgr != null) {
            activity.b1(true);
            String title = activity.getString(R.string.zm_msg_video_muted_by_host);
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            if (user != null && user.isCoHost()) {
                title = activity.getString(R.string.zm_msg_video_muted_by_cohost);
            }
            TipMessageHelper.showTip(activity.getSupportFragmentManager(), TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name(), null, title, 3000L);
        }

    }

}
