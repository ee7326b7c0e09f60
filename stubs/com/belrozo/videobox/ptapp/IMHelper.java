// Stands in for the meeting SDK's legacy messenger sign-in (com.belrozo.videobox.ptapp.IMHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

/** The legacy messenger's sign-in: a vendor service that can't be had, so never signed on. */
public class IMHelper {

    public boolean isIMSignedOn() {
        return false;
    }
}
