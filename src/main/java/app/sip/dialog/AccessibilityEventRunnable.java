/*
 * Sends accessibility event type 8, the platform's view-focused event, from the held view each
 * time the runnable is run.
 */
package app.sip.dialog;

import android.view.View;

import com.belrozo.videobox.view.sip.SipDialKeyboardFragment;

public class AccessibilityEventRunnable implements Runnable {
    public final View view;

    public AccessibilityEventRunnable(SipDialKeyboardFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.sendAccessibilityEvent(8);
    }
}
