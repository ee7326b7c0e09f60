package app.conf.meeting.share;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.share.ScreenShareService;

/**
 * This device's screen share: the projection the user granted, handed to ScreenShareService,
 * and this device's user sharing in the meeting while the projection lasts.
 */
public class ShareSessionController {
    private static ShareSessionController instance;
    /** The screen-capture grant the user gave, replayed by ScreenShareService. */
    public Intent projectionIntent;

    public static synchronized ShareSessionController getInstance() {
        if (instance == null) {
            instance = new ShareSessionController();
        }
        return instance;
    }

    /** Starts sharing this device's screen with the grant the user gave. */
    public void startShare(Context context, Intent grant) {
        projectionIntent = grant;
        context.startService(new Intent(context, ScreenShareService.class));
    }

    /** The projection is there: this device's user shares. */
    public void onProjectionCreated() {
        setMySharing(true);
    }

    public void stopShare() {
        projectionIntent = null;
        setMySharing(false);
    }

    private static void setMySharing(boolean sharing) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ConfMgr.getInstance().setUserSharing(myself.getNodeId(), sharing);
        }
    }
}
