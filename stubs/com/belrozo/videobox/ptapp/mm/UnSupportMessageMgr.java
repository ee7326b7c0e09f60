// Stands in for the meeting SDK's unsupported-message lookup (com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

/** Asks the service what a message of an unknown kind says; no service answers here. */
public class UnSupportMessageMgr {

    public void searchUnSupportMessage(String sessionId, String sequence) {
    }
}
