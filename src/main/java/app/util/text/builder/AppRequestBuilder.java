/*
 * Builds a string by joining a scheme and parts in the order given. The private constructor makes
 * withScheme the only entry point, and append chains by returning the same builder.
 */
package app.util.text.builder;

/**
 * Builds a web address from its scheme and parts: withScheme("https://").append(host).toString().
 */
public class AppRequestBuilder {

    private final StringBuilder text;

    private AppRequestBuilder(String scheme) {
        text = new StringBuilder(scheme);
    }

    public static AppRequestBuilder withScheme(String scheme) {
        return new AppRequestBuilder(scheme);
    }

    public AppRequestBuilder append(String part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
