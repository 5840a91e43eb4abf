/*
 * Parses JSON text into a libGDX JsonValue tree, using a new JsonReader for each call.
 */
package engine.framework.core.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * reads JSON text
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static JsonValue parse(String json) {
        return new JsonReader().parse(json);
    }
}
