/*
 * Posts a delayed message and calls the listener's onTimeout when the message arrives, after 60
 * seconds by default. The listener is held weakly, so a listener that has been garbage-collected
 * is skipped.
 */
package app.sip.dialog;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeoutHandler extends Handler {
    public WeakReference<TimeoutListener> listenerRef;
    public long delayMillis;

    public TimeoutHandler(TimeoutListener listener) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the handler
        // must be built on a thread that has one, and onTimeout runs on that thread.
        super();
        listenerRef = new WeakReference<>(listener);
        // 60 * 1000 ms is 60 seconds.
        delayMillis = 60 * 1000;
    }

    public TimeoutHandler(TimeoutListener listener, long delayMillis) {
        super();
        listenerRef = new WeakReference<>(listener);
        this.delayMillis = delayMillis;
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    public void scheduleTimeout() {
        // Each call posts another message, so repeated calls fire onTimeout several times unless
        // removeMessages(0) is called between them.
        sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        TimeoutListener listener = listenerRef.get();
        if (msg.what == 0 && listener != null) {
            listener.onTimeout();
        }
    }
}
