/*
 * Classifies single characters for text handling. It defines ASCII and CJK punctuation and
 * whitespace sets, tests membership with indexOf, converts full-width characters to half-width,
 * and detects letters of the Unicode category "other letter".
 */
package app.platform.util;

public class TextCharUtil {
    public static final String ASCII_PUNCTUATION = ".,!?\":;";
    public static final String CJK_PUNCTUATION = "。，！？‘’“”：；";
    public static final String ALL_PUNCTUATION = ASCII_PUNCTUATION + CJK_PUNCTUATION;
    public static final String WHITESPACE = " \t\n\r";
    public static final String PUNCTUATION_AND_WHITESPACE = ALL_PUNCTUATION + WHITESPACE;

    public static final char BOM_CHAR = '\uFEFF';                // byte order mark

    // 全角转半角
    public static char toHalfWidth(char c) {
        // U+3000, the ideographic space, becomes ' '. Full-width forms U+FF01–U+FF5E shift down by
        // 0xFEE0 to ASCII, so U+FF21 becomes 0x41, 'A'. Every other character is returned
        // unchanged.
        if (c == 0x3000)
            c = ' ';
        else if (c > 0xFF00 && c < 0xFF5F)
            c = (char) (c - 0xfee0);
        return c;
    }

    public static boolean isOtherLetter(char ch) {
        // OTHER_LETTER covers letters without case, such as CJK ideographs.
        return Character.getType(ch) == Character.OTHER_LETTER;
    }

    public static boolean isPunctuation(char ch) {
        return ALL_PUNCTUATION.indexOf(ch) > -1;
    }

    public static boolean isWhitespace(char ch) {
        return WHITESPACE.indexOf(ch) > -1;
    }

    public static boolean isPunctuationOrWhitespace(char ch) {
        return PUNCTUATION_AND_WHITESPACE.indexOf(ch) > -1;
    }
}
