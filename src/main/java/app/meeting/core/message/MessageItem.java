package app.meeting.core.message;

/** One line of a bot's template message. */
public class MessageItem {
    public String text;
    /** Where the line links to, or null. */
    public app.core.v4.LinkInfo link;
}
