package app.framework.core.util;

public class NumberUtil {

    /** Whether the text is a whole number: an optional minus sign and digits only ("12", not "12.5"). */
    public static boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }
}
