/*
 * Runnable that, each time it runs, sends a view-focused accessibility event from coverView.q, but
 * only when coverView.H() returns true at that moment.
 */
package app.sip.dialog;

import android.view.accessibility.AccessibilityEvent;

import com.belrozo.videobox.view.sip.PhonePBXListCoverView;

public class AccessibilityNotifyRunnable implements Runnable {

    public final PhonePBXListCoverView coverView;

    public AccessibilityNotifyRunnable(PhonePBXListCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void run() {

        if (coverView.H()) {
            coverView.q.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
