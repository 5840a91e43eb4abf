package shared.framework.core.message;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Message texts in several languages. A lookup uses the table of the default locale's language; an id that table
 * lacks (or a language without a table) falls back to the first table added.
 */
public class MessageCatalog {
    private final Map<String, MessageTable> tables = new LinkedHashMap<>();

    public void addLocale(Locale locale, MessageTable table) {
        tables.put(locale.getLanguage(), table);
    }

    public String getMessage(int id) {
        MessageTable table = tables.get(Locale.getDefault().getLanguage());
        String text = table == null ? null : table.get(id);
        if (text == null && !tables.isEmpty()) {
            text = tables.values().iterator().next().get(id);
        }
        return text;
    }
}
