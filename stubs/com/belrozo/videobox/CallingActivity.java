// Stands in for the meeting SDK's incoming-call screen (com.belrozo.videobox.CallingActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.IncomingCallManager;

import app.core.CallMissedTask;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The screen that rings for an incoming meeting call; a meeting is never opened on top of it.
 * It shows the caller and vibrates; unanswered for a minute (or left with Back), the call is missed.
 */
public class CallingActivity extends ZMActivity {

    /** Vibration pattern while the call rings. */
    public static final long[] p = {0, 1000, 1000};
    static final long RING_TIMEOUT = 60000;

    /** The caller's name. */
    public TextView z;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable missed = new CallMissedTask(this);
    private Vibrator vibrator;
    private long ringingSince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z = new TextView(this);
        z.setText(IncomingCallManager.getInstance().getCaller());
        setContentView(z);
        // No call rings (the screen brought back in a new process): it closes as at a call's end.
        if (IncomingCallManager.getInstance().getCaller() == null) {
            missed.run();
            return;
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(p, 1);
        }
        // A turn of the phone rings on for what is left of the minute, not a new one.
        ringingSince = savedInstanceState == null ? SystemClock.elapsedRealtime() : savedInstanceState.getLong("ringingSince");
        handler.postDelayed(missed, RING_TIMEOUT - (SystemClock.elapsedRealtime() - ringingSince));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("ringingSince", ringingSince);
    }

    /** Backing out of the ringing screen leaves the call unanswered: it ends now, missed, as its minute would end it. */
    @Override
    public void onBackPressed() {
        missed.run();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(missed);
        G0();
        super.onDestroy();
    }

    /** Stops the vibration. */
    public void G0() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /** Stops the ring; the stand-in rings by vibration only. */
    public void H0() {
    }
}
