// Stands in for the meeting SDK's annotation engine data (com.belrozo.annotate.ZoomShareData), which no registry serves.
package com.belrozo.annotate;

/**
 * The annotation engine's shared state: whether attendees may annotate this device's share. The
 * stand-in draws nothing.
 */
public class ZoomShareData {

    private static final ZoomShareData instance = new ZoomShareData();
    private boolean attendeeAnnotateDisable;

    public static ZoomShareData getInstance() {
        return instance;
    }

    public boolean getAttendeeAnnotateDisable() {
        return attendeeAnnotateDisable;
    }

    public void setAttendeeAnnotateDisable(boolean disable) {
        attendeeAnnotateDisable = disable;
    }
}
