package app.core.lib.runtime;

import com.badlogic.gdx.utils.Json;

/**
 * the shared JSON reader and writer of objects
 */
public class JsonParser extends Json {

    public static final JsonParser instance = new JsonParser();
}
