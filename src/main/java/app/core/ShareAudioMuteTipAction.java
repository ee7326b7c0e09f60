/*
 * Shows a three-second tip on a ConfActivityNormal reflecting whether the presenter is sharing
 * audio. The muted-for-sharing tip appears while sharing, and the unmuted tip appears otherwise.
 * If ConfMgr has no share object, no tip is shown.
 */
package app.core;

import app.conf.more.TipMessageHelper;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShareAudioMuteTipAction extends EventAction {
    public ShareAudioMuteTipAction(ConfActivityNormal confActivityNormal, String name) {
        super(name);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj != null) {
            // The sharing state is read from the share object at run time, so the tip reflects its
            // current state when the action runs.
            if (shareObj.presenterIsSharingAudio()) {
                // Each tip is keyed by its own TipMessageType name, so the started and stopped
                // tips are tracked separately by the fragment manager helper.
                TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name(), null, confActivityNormal.getString(R.string.zm_msg_muted_for_sharing_audio_started), 3000L);
            } else {
                TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name(), null, confActivityNormal.getString(R.string.zm_msg_unmuted_for_sharing_audio_stopped), 3000L);
            }
        }
    }
}
