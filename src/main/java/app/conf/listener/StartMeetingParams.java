package app.conf.listener;

/**
 * Starts a meeting for an API user who is not signed in: the user's id and tokens, the name shown
 * in the meeting and the user type.
 */
public class StartMeetingParams extends MeetingIdentifierParams {
    public String userId;
    public String zoomToken;
    public String zak;
    public String displayName;
    public int userType;
    public String password;
}
