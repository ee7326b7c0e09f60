package app.core.base.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON helpers over Gson.
 */
public class JsonBuilder {

    /** Parses a JSON array into a list of clazz; bad JSON throws. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
