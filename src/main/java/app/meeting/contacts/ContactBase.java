package app.meeting.contacts;

/**
 * What every contact row of the pickers shows and sorts by.
 */
public class ContactBase {
    public String jid;
    public String displayName;
    public String sortKey;
    public String contactId;
    public String department;
    public String avatarPath;
    /** Key of the contact in the recently-shown list. */
    public String recentKey;
}
