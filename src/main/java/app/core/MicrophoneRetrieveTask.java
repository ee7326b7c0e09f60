/*
 * Callable that asks the conference UI singleton to try retrieving the microphone and returns the
 * boolean outcome boxed; the owner passed in is ignored.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.ConfUI;

import java.util.concurrent.Callable;

public class MicrophoneRetrieveTask implements Callable<Object> {

    public MicrophoneRetrieveTask(ConfService.a_2 owner) {
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return Boolean.valueOf(ConfUI.getInstance().tryRetrieveMicrophone());
    }
}
