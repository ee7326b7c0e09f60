// Stands in for the meeting SDK's participant share state (com.belrozo.videobox.confapp.CmmShareStatus), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Whether this device receives a participant's shared screen.
 */
public class CmmShareStatus {

    private final boolean receiving;

    CmmShareStatus(boolean receiving) {
        this.receiving = receiving;
    }

    public boolean getIsReceiving() {
        return receiving;
    }
}
