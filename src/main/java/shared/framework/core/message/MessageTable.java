package shared.framework.core.message;

import java.util.HashMap;
import java.util.Locale;

/** The texts of one language, by message id. */
public class MessageTable extends HashMap<Integer, String> {
    private final Locale locale;

    public MessageTable(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
