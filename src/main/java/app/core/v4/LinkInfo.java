package app.core.v4;

/**
 * A link inside a template message.
 */
public class LinkInfo {
    public String url;

    public LinkInfo(String url) {
        this.url = url;
    }
}
