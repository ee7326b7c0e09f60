/*
 * Base parameters that name a meeting by number, or by vanity id when the number is empty.
 */
package app.conf.listener;

public class MeetingIdentifierParams {
    public String meetingNo = null;
    public String vanityId = null;
}
