/*
 * Broadcast receiver for volume changes. On Amazon devices without telephony it mirrors the media
 * volume onto the voice-call stream. It also debounces changes on the selected player stream into
 * one VolumeStreamRunnable run on ConfActivity.y_2.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.belrozo.videobox.ConfActivity;

import org.webrtc.voiceengine.VoiceEnginContext;
import org.webrtc.voiceengine.VoiceEngineCompat;

public final class VolumeChangeReceiver extends BroadcastReceiver {
    public VolumeChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            int intExtra = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            int intExtra2 = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
            String str = ConfActivity.p;
            if (intExtra == 3 && "Amazon".equals(Build.MANUFACTURER) && !VoiceEngineCompat.isFeatureTelephonySupported(AppContextHolder.getInstance())) {
                if (ConfActivity.G == null) {
                    ConfActivity.G = (AudioManager) AppContextHolder.getInstance().getSystemService("audio");
                }
                if (ConfActivity.G == null) {
                    return;
                }
                int streamMaxVolume = ConfActivity.G.getStreamMaxVolume(intExtra);
                // Stream 3 is AudioManager.STREAM_MUSIC and 0 is STREAM_VOICE_CALL; the media
                // level is scaled by ratio, for example 5 of 15 on a 5-step call stream gives
                // 1.67, which is truncated to 1.
                ConfActivity.G.setStreamVolume(0, (int) ((((float) intExtra2) / ((float) streamMaxVolume)) * ((float) ConfActivity.G.getStreamMaxVolume(0))), 0);
            }
            // Only a value that differs from the last seen z_2 is handled; removing and reposting
            // D means a burst of changes runs it once, 1000 ms after the last change.
            if (VoiceEnginContext.getSelectedPlayerStreamType() == intExtra && intExtra2 != ConfActivity.z_2) {
                ConfActivity.z_2 = intExtra2;
                if (ConfActivity.D == null) {
                    // D is created once with the first stream type seen and is reused after that.
                    ConfActivity.D = new VolumeStreamRunnable(intExtra);
                }
                ConfActivity.y_2.removeCallbacks(ConfActivity.D);
                ConfActivity.y_2.postDelayed(ConfActivity.D, 1000);
            }
        }
    }
}
