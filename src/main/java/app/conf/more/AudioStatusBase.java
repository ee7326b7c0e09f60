/*
 * Holds a participant's audio and video flags; updateAudioStatus refreshes the mute state and
 * audio type for one user id.
 */
package app.conf.more;

import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.util.ZMConfUtil;

import java.io.Serializable;

public abstract class  AudioStatusBase implements Serializable {
    public boolean audioEnabled;


    public boolean videoEnabled;


    public boolean unmuted;


    public long audioType = 2L;

    public void updateAudioStatus(long userId) {
        CmmAudioStatus status = ZMConfUtil.getCmmAudioStatus(userId);
        // When no status is found for the user, unmuted and audioType keep their previous values.
        if (status != null) {
            unmuted = !status.getIsMuted();
            audioType = status.getAudiotype();
        }
    }
}
