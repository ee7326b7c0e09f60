package app.chat.dialog;

import com.belrozo.videobox.ptapp.mm.VoiceRecorder;

/** Tells the chat when the recorder stopped: with the file and its length. */
public class VoiceRecordListener implements VoiceRecorder.Listener {

    public final MessageListFragment host;

    public VoiceRecordListener(MessageListFragment host) {
        this.host = host;
    }

    @Override
    public void onRecordEnd(String path, int durationMs) {
        host.onRecordFinished(true, path, durationMs);
    }
}
