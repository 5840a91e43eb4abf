/*
 * Keeps the content locale in a static field, filled on first read from the saved preference tag
 * or else the device default. setLocale changes only this run, while persistLocale only writes the
 * preference.
 */
package ext.kit.engine.locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

/** The content language: set for this run, and kept across starts once persisted. */
public class LocaleManager {
    private static final String PREFS = "locale";
    private static final String KEY = "language";
    private static Locale locale;

    public static Locale getLocale() {
        if (locale == null) {
            // Before the app exists the default is returned without caching it, so a later call
            // can still read the saved tag.
            if (Gdx.app == null) return Locale.getDefault();
            String tag = Gdx.app.getPreferences(PREFS).getString(KEY, "");
            locale = tag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(tag);
        }
        return locale;
    }

    public static void setLocale(Locale locale) {
        LocaleManager.locale = locale;
    }

    /**
     * The static field is left unchanged, so pair this with setLocale when the change must apply
     * now.
     */
    public static void persistLocale(Locale locale) {
        Preferences prefs = Gdx.app.getPreferences(PREFS);
        prefs.putString(KEY, locale.toLanguageTag());
        prefs.flush();
    }
}
