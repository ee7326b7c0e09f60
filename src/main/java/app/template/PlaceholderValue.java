package app.template;

import java.util.Map;

/**
 * Gets a value from the map if it's present there, otherwise returns the
 * placeholder itself in the form ${key}.
 */
public class PlaceholderValue implements Resolver {

    public String key;

    public PlaceholderValue(String key) {
        this.key = key;
    }

    @Override
    public String resolve(Map<String, String> map) {
        String value = map == null ? null : map.get(key);
        // An absent key or a null map leaves the placeholder visible, e.g. key "name" gives
        // "${name}", so missing data shows up in output.
        return value == null ? "${" + key + "}" : value;
    }
}
