package engine.game.core.device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

/** A random key made on the first start and kept in the app's preferences, telling this installation apart. */
public class DeviceKey {
    private static final String PREFS = "device";
    private static final String KEY = "device.key";

    public static synchronized String get() {
        Preferences prefs = Gdx.app.getPreferences(PREFS);
        String key = prefs.getString(KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.putString(KEY, key);
            prefs.flush();
        }
        return key;
    }
}
