package app.framework.core.locale;

import app.core.lib.language.LocaleSettings;

import java.util.Locale;

/** The lessons' language, and language names in the one form file names use. */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static Locale getLocale() {
        return LocaleSettings.getLocale();
    }

    /** A language tag as "zh-CN", "zh_cn" or "ZH" to the lower-case locale form: "zh_cn", "zh". */
    public static String normalize(String language) {
        return Locale.forLanguageTag(language.trim().replace('_', '-')).toString().toLowerCase(Locale.ROOT);
    }
}
