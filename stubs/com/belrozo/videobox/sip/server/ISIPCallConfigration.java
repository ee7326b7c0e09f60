// Stands in for the meeting SDK's SIP configuration (com.belrozo.videobox.sip.server.ISIPCallConfigration), which no registry serves.
package com.belrozo.videobox.sip.server;

/**
 * The SIP account's registration data; a is the native handle (0 while the phone is not set up).
 */
public class ISIPCallConfigration {

    public long a;
    /** Last successful registration, in seconds since the epoch. */
    public long lastRegistration;

    public long getLastRegistrationImpl(long nativeHandle) {
        return nativeHandle == a ? lastRegistration : 0L;
    }
}
