package app.conf.video.scene;

import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.ShareUnit;

/**
 * The scene that shows a participant's shared screen in the meeting's video view, and sends the
 * keys of a remote-controlled screen to the meeting.
 */
public class ShareScene extends PannedScene {
    public final View view;
    public ShareSessionMgr shareSessionMgr;

    public ShareScene(VideoSceneBase sceneMgr, View view) {
        super(sceneMgr, view.getContext());
        this.view = view;
    }

    /** A new sharer's screen fills the video view; no sharer leaves no content. */
    @Override
    public void onShareActiveUser(long userId) {
        super.onShareActiveUser(userId);
        shareSessionMgr = ConfMgr.getInstance().getShareObj();
        int width = view.getWidth();
        int height = view.getHeight();
        if (userId > 0 && width > 0 && height > 0) {
            setContent(new ShareUnit(width, height), new ContentSize(width, height));
        } else {
            setContent(null, null);
        }
    }

    @Override
    public void postFlingFrame() {
        view.post(new ShareBoundsRunnable(this));
    }

    public void invalidateView() {
        view.invalidate();
    }

    /** Key 0 deletes a character, key 1 is enter. */
    public void sendKey(int key) {
        if (shareSessionMgr != null) {
            shareSessionMgr.remoteControlKeyInput(key);
        }
    }
}
