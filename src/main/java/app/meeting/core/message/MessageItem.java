package app.meeting.core.message;

/** One line of a bot's template message. */
public class MessageItem {
    public String text;
}
