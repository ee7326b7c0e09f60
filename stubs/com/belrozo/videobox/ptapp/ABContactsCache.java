// Stands in for the meeting SDK's phone address-book cache (com.belrozo.videobox.ptapp.ABContactsCache), which no registry serves.
package com.belrozo.videobox.ptapp;

/** The phone's contacts matched with meeting accounts; the stand-in matches none. */
public class ABContactsCache {

    /** Told when the cache was reloaded. */
    public interface IABContactsCacheListener {
    }
}
