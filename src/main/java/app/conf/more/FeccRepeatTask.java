/*
 * Reports the current code to a listener and, while a handler is set, re-posts itself every 300
 * ms, so the code is sent repeatedly until the handler is cleared.
 */
package app.conf.more;

import android.os.Handler;

public class FeccRepeatTask implements Runnable {
    public int lastCode = 0;
    public int currentCode = 0;
    public FeccListener listener;
    public Handler handler;

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        // A repeated non-zero code is reported as 2, a new one as 1.
        listener.onFeccClick((lastCode == currentCode && currentCode != 0) ? 2 : 1, currentCode);
        // Stored after the report, so the next run compares against it; e.g. code 5 on two runs
        // reports 1 then 2.
        lastCode = currentCode;
        // A null handler stops the repetition after this report.
        if (handler != null) {
            handler.postDelayed(this, 300);
        }
    }
}
