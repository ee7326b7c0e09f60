package app.conf.meeting.share;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.AnnotationToolbar;

/**
 * This device's screen share: while it shares, the floating annotation toolbar is shown over the
 * screen; its stop button ends the share.
 */
public class ShareSessionController implements AnnotationToolbar.AnnotationToolbarListener {

    private static ShareSessionController instance;

    /** The toolbar of the share in progress, and whether it is shown. */
    public AnnotationToolbar annotationToolbar;
    public boolean annotationShown;

    public static synchronized ShareSessionController getInstance() {
        if (instance == null) {
            instance = new ShareSessionController();
        }
        return instance;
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
        }
        annotationToolbar.showToolbar();
        annotationShown = true;
        return true;
    }

    /** Ends the share and removes the toolbar. */
    public void stopShare() {
        if (annotationToolbar != null) {
            annotationToolbar.release();
            annotationToolbar = null;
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
}
