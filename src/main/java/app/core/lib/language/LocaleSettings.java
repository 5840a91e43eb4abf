package app.core.lib.language;

import java.util.Locale;

/**
 * the language the lessons speak: Chinese unless set otherwise
 */
public final class LocaleSettings {

    private static Locale locale = Locale.CHINESE;

    private LocaleSettings() {
    }

    public static Locale getLocale() {
        return locale;
    }
}
