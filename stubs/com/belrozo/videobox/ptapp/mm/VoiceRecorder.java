// Stands in for the meeting SDK's voice recorder (com.belrozo.videobox.ptapp.mm.VoiceRecorder), which no registry serves: the microphone is a device, so it records nothing.
package com.belrozo.videobox.ptapp.mm;

import java.io.File;
import java.io.IOException;

/** Records a voice message into a file: here the file is made empty and only the time is kept. */
public class VoiceRecorder {

    public interface Listener {
        void onRecordEnd(String path, int durationMs);
    }

    private String path;
    private int maxDuration;
    private Listener listener;
    private long startedAt;
    private boolean recording;

    public void setMaxDuration(int ms) {
        maxDuration = ms;
    }

    public void setOutputFile(String path) {
        this.path = path;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Makes the output file; false when it cannot be written. */
    public boolean prepare() {
        try {
            File file = new File(path);
            return file.getParentFile() != null && (file.exists() || file.createNewFile());
        } catch (IOException e) {
            return false;
        }
    }

    public boolean startRecord() {
        startedAt = android.os.SystemClock.elapsedRealtime();
        recording = true;
        final long started = startedAt;
        if (maxDuration > 0) {
            // Like a recorder given a maximum, it ends by itself once the maximum is reached.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                if (startedAt == started) {
                    stopRecord();
                }
            }, maxDuration);
        }
        return true;
    }

    /** Stops and tells the listener the file and how long it ran (at most the maximum). */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        int duration = (int) Math.min(android.os.SystemClock.elapsedRealtime() - startedAt, maxDuration);
        if (listener != null) {
            listener.onRecordEnd(path, duration);
        }
    }

    public void release() {
        recording = false;
    }
}
