package app.meeting.contacts;

/** A message laid out by a bot's template; its links open in the browser. */
public class MessageTemplate {

    public static class LinkInfo {
        public String url;

        public LinkInfo(String url) {
            this.url = url;
        }
    }
}
