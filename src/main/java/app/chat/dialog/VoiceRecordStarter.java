/*
 * Starts a voice recording for the host unless the host has already marked recording as stopped.
 * It creates a temporary amr file in the host's voice directory and a recorder capped at 60 000
 * ms, that is 60 seconds, with a listener bound to the host. On success the host gets
 * onRecordStarted; on failure the recorder is released and cleared and the host gets
 * onRecordFinished with false, the path and 0.
 */
package app.chat.dialog;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.ptapp.mm.VoiceRecorder;

public class VoiceRecordStarter implements java.lang.Runnable {
    public final MessageListFragment host;

    public VoiceRecordStarter(MessageListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.recordStopped) {
            return;
        }
        String path = AppUtil.createTempFile("voice", host.getVoiceFileDir(),
                "amr");//语音录制过程中临时文件名
        // prepare new recorder 准备新的录制器
        host.voiceRecorder = new VoiceRecorder();
        host.voiceRecorder.setMaxDuration(60 * 1000);
        host.voiceRecorder.setOutputFile(path);
        host.voiceRecorder.setListener(new VoiceRecordListener(host));//设置监听器，监听录制状态
        // If prepare fails, startRecord is not called, and either failure takes the same cleanup
        // path.
        if (!host.voiceRecorder.prepare() || !host.voiceRecorder.startRecord()) {
            host.voiceRecorder.release();
            host.voiceRecorder = null;
            host.onRecordFinished(false, path, 0);
            return;
        }

        host.onRecordStarted();
    }
}
