package app.core.lib.language;

import android.icu.text.Transliterator;

/**
 * Chinese text in traditional characters to simplified ones (the form asset and file names use); other text is left
 * as it is.
 */
public final class ChineseConverter {

    private static Transliterator transliterator;

    private ChineseConverter() {
    }

    public static synchronized String convert(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Traditional-Simplified");
        }
        return transliterator.transliterate(text);
    }
}
