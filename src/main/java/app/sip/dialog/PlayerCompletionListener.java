/*
 * On playback completion, removes pending messages with code 1 from coverView.V, seeks coverView.R
 * back to 0, and passes the cover view to PhonePBXListCoverView.p.
 */
package app.sip.dialog;

import android.media.MediaPlayer;

import com.belrozo.videobox.view.sip.PhonePBXListCoverView;

/**
 * listener when playing completed
 */
public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PhonePBXListCoverView coverView;

    public PlayerCompletionListener(PhonePBXListCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        coverView.V.removeMessages(1);
        coverView.R.seekTo(0);
        PhonePBXListCoverView.p(coverView);
    }
}
