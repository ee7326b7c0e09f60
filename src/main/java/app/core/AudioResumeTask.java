/*
 * A Runnable that resumes conference audio through the ConfUI singleton each time it runs on the
 * thread or executor it is handed to.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.ConfUI;

public class AudioResumeTask implements Runnable {
    public AudioResumeTask(ConfService.a_2 serviceStub) {}

    @Override // java.lang.Runnable
    public void run() {
        ConfUI.getInstance().resumeAudio();
    }
}
