package app.meeting.core.message;

/** The footer line of a template message's header. */
public class MessageFooter {
    public String text;
}
