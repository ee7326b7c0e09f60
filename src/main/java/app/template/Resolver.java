package app.template;

import java.util.Map;

/**
 * Interface that all template value types must implement.
 */
public interface Resolver {
    /**
     * The map may be null; implementations here treat a null map as having no keys.
     */
    String resolve(Map<String, String> map);
}
