package ext.core.app.base.game.script.op.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One parsed script line "kind:key=value,key=[a,b],...": the values by key, each a list (a bare
 * value is a list of one). The "operation" key holds the flags.
 */
public class Op {

    protected final HashMap<String, String[]> values = new HashMap<>();

    public void put(String key, String[] value) {
        values.put(key, value);
    }

    public Map<String, String[]> getEntries() {
        return values;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    /** The first value of the key, or null. */
    public String get(String key) {
        String[] list = values.get(key);
        return list == null || list.length == 0 ? null : list[0];
    }

    /** All values of the key, or null. */
    public String[] list(String key) {
        return values.get(key);
    }

    public float getFloat(String key, float defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String[] getFlags() {
        return list("operation");
    }

    public boolean isAsync() {
        String[] flags = getFlags();
        if (flags != null)
            for (String flag : flags)
                if (flag.equals("async"))
                    return true;
        return false;
    }

    public String getEntityName() {
        return get("name");
    }

    public String getName() {
        return get("name");
    }

    public String getType() {
        return get("type");
    }
}
