// Stands in for the meeting SDK's meeting-settings entry (com.belrozo.videobox.ptapp.AvailableDialinCountry), which no registry serves.
package com.belrozo.videobox.ptapp;

/** An entry of a meeting's settings that MeetingInfo holds; the engine stand-in has no members for it to fill. */
public class AvailableDialinCountry {

    /** Whether meetings may offer toll-free numbers too. */
    public boolean enableShowIncludeTollfree;

    public boolean getEnableShowIncludeTollfree() {
        return enableShowIncludeTollfree;
    }
}
