package app.meeting.contacts;

/** A message laid out by a bot's template; its links open in the browser. */
public class MessageTemplate {

    /** The template link, under the name the message adapter's callback gives it. */
    public static class LinkInfo extends app.core.v4.LinkInfo {
        public LinkInfo(String url) {
            super(url);
        }
    }
}
