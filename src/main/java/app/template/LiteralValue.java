package app.template;

import java.util.Map;

/**
 * Value that always evaluates to the same string
 */
public class LiteralValue implements Resolver {

    public String value;

    public LiteralValue(String value) {
        this.value = value;
    }

    @Override
    public String resolve(Map<String, String> map) {
        // Returns the stored string as is, which may be null.
        return value;
    }
}
