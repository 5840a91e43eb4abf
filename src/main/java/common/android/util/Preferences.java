package common.android.util;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;

/**
 * The app's shared preferences (on Android, libGDX keeps them in SharedPreferences), each value
 * stored as JSON text under its key.
 */
public class Preferences {

    public static final String NAME = "persistent";

    private static final Gson gson = new Gson();

    private static com.badlogic.gdx.Preferences store() {
        return Gdx.app.getPreferences(NAME);
    }

    public static boolean contains(String key) {
        return store().contains(key);
    }

    public static boolean put(String key, Object value) {
        com.badlogic.gdx.Preferences store = store();
        store.putString(key, gson.toJson(value));
        store.flush();
        return true;
    }

    public static boolean remove(String key) {
        com.badlogic.gdx.Preferences store = store();
        store.remove(key);
        store.flush();
        return true;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T get(String key, Class<T> type) {
        String json = store().getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
