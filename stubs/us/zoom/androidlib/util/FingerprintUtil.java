// Stands in for the meeting SDK's fingerprint helper (us.zoom.androidlib.util.FingerprintUtil), which no registry serves.
package us.zoom.androidlib.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import us.zoom.androidlib.app.ZMActivity;

/** Whether the device can sign in with a fingerprint. */
public class FingerprintUtil {

    private final FingerprintManagerCompat manager;

    public FingerprintUtil(ZMActivity activity) {
        manager = FingerprintManagerCompat.from(activity);
    }

    /** The device has a fingerprint reader and a fingerprint enrolled. */
    @SuppressWarnings("deprecation")
    public boolean a() {
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
