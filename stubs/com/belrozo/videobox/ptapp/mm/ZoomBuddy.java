// Stands in for the meeting SDK's messenger contact (com.belrozo.videobox.ptapp.mm.ZoomBuddy), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

/** A messenger contact: its JID, name, e-mail and phone number. */
public class ZoomBuddy {

    private final String jid;
    private final String screenName;
    private final String email;
    private final String phoneNumber;

    ZoomBuddy(String jid, String screenName, String email, String phoneNumber) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Whether the contact is online, as the service last told. */
    public boolean online = true;

    /** The contact's picture on this device, or null. */
    public String localPicturePath;

    public String getLocalPicturePath() {
        return localPicturePath;
    }
}
