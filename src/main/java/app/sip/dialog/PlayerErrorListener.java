/*
 * Returns false for every player error, so MediaPlayer treats the error as unhandled and then
 * calls its completion listener.
 */
package app.sip.dialog;

import android.media.MediaPlayer;

import com.belrozo.videobox.view.sip.PhonePBXListCoverView;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public PlayerErrorListener(PhonePBXListCoverView coverView) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
