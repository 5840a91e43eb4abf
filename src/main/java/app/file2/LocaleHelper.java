/*
 * Picks locale-specific resource paths. For any non-Chinese or null locale, withLocaleSuffix tries
 * an English variant of a path and keeps it only if FileHelper finds it readable.
 */
package app.file2;

import java.util.Locale;

public class LocaleHelper {
    /** The app's current locale (LocaleSettings). */
    public static Locale getLocale() {
        return app.core.lib.language.LocaleSettings.getLocale();
    }

    public static boolean isNonChinese(Locale locale) {
        return locale == null || !Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    /**
     * 根据地区附加后缀
     * xxx.png => xxx_en.png
     */
    public static String withLocaleSuffix(String resourcePath, Locale locale) {
        if (isNonChinese(locale)) {
            Locale target = Locale.ENGLISH;
            String fileName;
            if (resourcePath.contains(".")) {
                int lastDotIndex = resourcePath.lastIndexOf(".");
                // The suffix goes before the last dot, so ui/btn.png becomes ui/btn_en.png; a path
                // without a dot gets _en appended.
                fileName = resourcePath.substring(0, lastDotIndex) + "_" + target.getLanguage() + resourcePath.substring(lastDotIndex);
            } else {
                fileName = resourcePath + "_" + target.getLanguage();
            }
            if (FileHelper.existsAnyType(fileName)) {
                return fileName;
            }
        }
        return resourcePath;
    }
}
