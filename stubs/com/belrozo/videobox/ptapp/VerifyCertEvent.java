// Stands in for the meeting SDK's certificate-check event (com.belrozo.videobox.ptapp.VerifyCertEvent), which no registry serves.
package com.belrozo.videobox.ptapp;

/**
 * A server certificate the engine asks the app to verify; cert_item_ is null when there is none.
 */
public class VerifyCertEvent {
    public Object cert_item_;
}
