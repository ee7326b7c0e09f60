/*
 * A plain mutable holder for one SIP list row's fields. It has no behavior, so callers fill and
 * read the fields directly.
 */
package app.sip.dialog;

import app.meeting.session.state.AudioFileInfo;

public class SipItemData {
    public String name;
    public String number;
    public boolean selected;
    public long timestamp;
    public String label;
    public boolean enabled;
    public boolean visible;
    public AudioFileInfo info;
}
