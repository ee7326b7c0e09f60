package app.template;

import java.util.Map;

/**
 * Value that checks a single key in a map and resolves one of two values.
 */
public class ConditionalValue implements Resolver {
    public String key;
    public Resolver thenValue;
    public Resolver elseValue;
    public boolean negated = false;

    public ConditionalValue(String key, Resolver thenValue, Resolver elseValue) {

        // A leading "!" flips the test; only one is stripped, so "!!a" checks key "!a" negated.
        if (key.startsWith("!")) {
                negated = true;

                // remove negation character
                key = key.substring(1);
        }
        this.key = key;
        this.thenValue = thenValue;
        this.elseValue = elseValue;
    }

    @Override
    public String resolve(Map<String, String> data) {
        String value = data == null ? null : data.get(this.key);
        // Any present value except the exact string "false" counts as true, so "" and "0" are true
        // and "FALSE" is true too.
        boolean check = value != null && !"false".equals(value);

        check = negated ? !check : check;

        // return the evaluation of the appropriate value, or empty if there isn't one to show
        return check ? thenValue.resolve(data) : elseValue != null ? elseValue.resolve(data) : "";
    }
}
