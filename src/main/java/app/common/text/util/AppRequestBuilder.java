package app.common.text.util;

/** Text builders of the chat's message menu. */
public class AppRequestBuilder {

    /** A builder holding the two parts, to append more to. */
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
