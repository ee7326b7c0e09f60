/*
 * Serializable holder for two ids, a display name and a selected flag that starts false.
 */
package app.meeting.contacts;

import java.io.Serializable;

public class ShareEntry implements Serializable {
    public String targetJid;
    public String sourceJid;
    public String displayName;
    public boolean selected = false;
}
