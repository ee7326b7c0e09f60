// Stands in for the meeting SDK's meeting-process service (com.belrozo.videobox.ConfService), which no registry serves.
package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.core.AudioPauseTask;
import app.core.AudioResumeTask;
import app.core.CallMeStatusTask;
import app.core.CallOutCheckCallable;
import app.core.CallOutSupportTask;
import app.core.ConfLockedCallable;
import app.core.H323EnabledTask;
import app.core.HangUpCallable;
import app.core.HostCheckCallable;
import app.core.MicrophoneRetrieveTask;

/**
 * The service through which the SDK's other process asks the meeting about its state. Each
 * question runs on the main thread, where the meeting engine lives.
 */
public class ConfService extends Service {

    /** The binder handed to the other process. */
    public static class a_2 extends Binder {

        private final Handler main = new Handler(Looper.getMainLooper());

        private Object onMain(Callable<?> task) {
            FutureTask<?> future = new FutureTask<>(task);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                future.run();
            } else {
                main.post(future);
            }
            try {
                return future.get();
            } catch (Exception e) {
                return null;
            }
        }

        private void onMain(Runnable task) {
            onMain(java.util.concurrent.Executors.callable(task));
        }

        public boolean isHost() {
            return Boolean.TRUE.equals(onMain(new HostCheckCallable(this)));
        }

        public boolean isConfLocked() {
            return Boolean.TRUE.equals(onMain(new ConfLockedCallable(this)));
        }

        public boolean isCallOutInProgress() {
            return Boolean.TRUE.equals(onMain(new CallOutCheckCallable(this)));
        }

        public boolean isCallOutSupported() {
            return Boolean.TRUE.equals(onMain(new CallOutSupportTask(this)));
        }

        public boolean isH323Enabled() {
            return Boolean.TRUE.equals(onMain(new H323EnabledTask(this)));
        }

        public boolean hangUp() {
            return Boolean.TRUE.equals(onMain(new HangUpCallable(this)));
        }

        public int getCallMeStatus() {
            Object status = onMain(new CallMeStatusTask(this));
            return status instanceof Integer ? (Integer) status : 0;
        }

        public boolean retrieveMicrophone() {
            return Boolean.TRUE.equals(onMain(new MicrophoneRetrieveTask(this)));
        }

        public void pauseAudio() {
            onMain(new AudioPauseTask(this));
        }

        public void resumeAudio() {
            onMain(new AudioResumeTask(this));
        }
    }

    private final a_2 binder = new a_2();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
