package app.net;

/**
 * String-building helper of the SDK's text code.
 */
public class AppRequestBuilder {

    /** A builder that starts with the given text. */
    public static StringBuilder build(String start) {
        return new StringBuilder(start);
    }
}
