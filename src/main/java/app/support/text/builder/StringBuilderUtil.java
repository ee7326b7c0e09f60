package app.support.text.builder;

/**
 * Starts a text builder with a fixed prefix.
 */
public class StringBuilderUtil {

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
