/*
 * Three strings that MeetingStarter copies into start parameters: userName as display name,
 * userPhone as user id, accessToken as token.
 */
package app.meeting.start;

public class MeetingInfo2 {
    public String userName;
    public String userPhone;
    public String accessToken;

    public MeetingInfo2(String userName, String userPhone, String accessToken) {
        this.userName = userName;
        this.userPhone = userPhone;
        this.accessToken = accessToken;
    }
}
