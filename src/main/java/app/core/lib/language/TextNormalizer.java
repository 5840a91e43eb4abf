package app.core.lib.language;

import java.text.Normalizer;

/**
 * brings text to one Unicode form (full-width letters and digits to plain ones, composed accents)
 */
public final class TextNormalizer {

    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }
}
