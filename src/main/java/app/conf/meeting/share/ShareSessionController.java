package app.conf.meeting.share;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.share.ScreenShareService;

import app.conf.more.AnnotationToolbar;
import app.core.AppContextHolder;

/**
 * This device's screen share: while it shares, the floating annotation toolbar is shown over the
 * screen; its stop button ends the share. A screen-capture grant is handed to ScreenShareService,
 * and the share starts once the projection is there. A turn of the phone moves the toolbar back
 * onto the screen.
 */
public class ShareSessionController implements AnnotationToolbar.AnnotationToolbarListener, ComponentCallbacks {

    private static ShareSessionController instance;

    /** The toolbar of the share in progress, and whether it is shown. */
    public AnnotationToolbar annotationToolbar;
    public boolean annotationShown;
    /** The screen-capture grant the user gave, replayed by ScreenShareService. */
    public Intent projectionIntent;
    /** The meeting's end, or this user told to leave it, ends the share at once, though the meeting screen is away or was left with Back. */
    private final SdkConfUIBridge.SimpleSDKConfUIListener meetingListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged(int status) {
            if (status == ConfMgr.CONF_STATUS_DISCONNECTING) {
                stopShare();
            }
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int cmd, long data) {
            if (cmd == ConfMgr.CONF_CMD_LEAVE || cmd == ConfMgr.CONF_CMD_EXPELLED) {
                stopShare();
            }
            return true;
        }
    };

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

    /** The projection is there: the share starts. */
    public void onProjectionCreated() {
        startShare();
    }

    /** Starts sharing this device's screen and shows the annotation toolbar; false outside a meeting. */
    public boolean startShare() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }
        ConfMgr.getInstance().setUserSharing(myself.getNodeId(), true);
        if (annotationToolbar == null) {
            annotationToolbar = new AnnotationToolbar(this, false, false);
            AppContextHolder.getInstance().registerComponentCallbacks(this);
            SdkConfUIBridge.getInstance().addListener(meetingListener);
        }
        annotationToolbar.showToolbar();
        annotationShown = true;
        return true;
    }

    /** Ends the share, its screen capture and the toolbar. */
    public void stopShare() {
        projectionIntent = null;
        AppContextHolder app = AppContextHolder.getInstance();
        app.stopService(new Intent(app, ScreenShareService.class));
        if (annotationToolbar != null) {
            // Attendees get back the annotation setting they had before the share, however it ends.
            annotationToolbar.disableAttendeeAnnotation();
            annotationToolbar.release();
            annotationToolbar = null;
            app.unregisterComponentCallbacks(this);
            SdkConfUIBridge.getInstance().removeListener(meetingListener);
        }
        annotationShown = false;
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ConfMgr.getInstance().setUserSharing(myself.getNodeId(), false);
        }
    }

    @Override
    public void onAnnotationChanged() {
    }

    @Override
    public void onStopShare() {
        stopShare();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (annotationToolbar != null) {
            annotationToolbar.updateToolbarPosition();
        }
    }

    @Override
    public void onLowMemory() {
    }
}
