package app.core.lib.runtime;

import com.badlogic.gdx.utils.Json;

/**
 * the shared JSON reader and writer of objects
 */
public class JsonParser extends Json {

    public static final JsonParser instance = new JsonParser();

    /** reads a JSON array into a list of the given type */
    @SuppressWarnings("unchecked")
    public <T> java.util.List<T> parseList(Class<T> type, String json) {
        return fromJson(java.util.ArrayList.class, type, json);
    }
}
