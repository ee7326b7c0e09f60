/*
 * Runnable that calls ConfActivity.c1 with whether A is below z_2, the value z_2 itself and its
 * stored stream type; for example A 3 and z_2 5 pass true.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

public final class VolumeStreamRunnable implements Runnable {
    public final int streamType;

    public VolumeStreamRunnable(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void run() {
        int current = ConfActivity.A;
        int target = ConfActivity.z_2;
        ConfActivity.c1(current < target, target, this.streamType);
    }
}
