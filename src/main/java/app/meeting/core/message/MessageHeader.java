package app.meeting.core.message;

/** The title of a template message, with its footer line. */
public class MessageHeader {
    public String title;
    public MessageFooter footer;
}
