// Stands in for the meeting SDK's saved meeting (com.belrozo.videobox.CmmSavedMeeting), which no registry serves.
package com.belrozo.videobox;

/** A meeting joined before: its number or personal link name (a) and its topic (b). */
public class CmmSavedMeeting {
    public final String a;
    public final String b;

    public CmmSavedMeeting(String numberOrLink, String topic) {
        a = numberOrLink;
        b = topic;
    }
}
