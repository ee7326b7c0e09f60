// Stands in for the meeting SDK's unsupported-message lookup (com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

/** Asks the service what a message of an unknown kind says; keeps the asks. */
public class UnSupportMessageMgr {

    private final List<String> searches = new ArrayList<>();

    public void searchUnSupportMessage(String sessionId, String sequence) {
        searches.add(sessionId + "/" + sequence);
    }

    public List<String> getSearches() {
        return new ArrayList<>(searches);
    }
}
