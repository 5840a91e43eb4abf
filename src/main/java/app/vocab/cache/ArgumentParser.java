package app.vocab.cache;

import com.badlogic.gdx.utils.Json;
import com.obmebex.ai.chinese.manager.info.DictionaryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves a pane argument (a dictionary key) to its dictionary entry, read once from the
 * dictionary data file in local storage, where the app's assets are copied.
 */
public class ArgumentParser {

    public static final String DICTIONARY_FILE = "aichinese/data/dictionary.json";

    private static ArgumentParser instance;

    private Map<String, DictionaryInfo> entries;

    public static ArgumentParser getInstance() {
        if (instance == null)
            instance = new ArgumentParser();
        return instance;
    }

    /**
     * The entry of the key, or null when the dictionary has none.
     */
    @SuppressWarnings("unchecked")
    public DictionaryInfo parse(String key) {
        if (entries == null) {
            entries = new HashMap<>();
            List<DictionaryInfo> list = new Json().fromJson(ArrayList.class, DictionaryInfo.class, InfoData.file(DICTIONARY_FILE));
            for (DictionaryInfo info : list)
                entries.put(info.getKey(), info);
        }
        return entries.get(key);
    }

    // The panes look entries up under these names as well.
    public DictionaryInfo get(String key) { return parse(key); }
    public DictionaryInfo find(String key) { return parse(key); }
    public DictionaryInfo getInfo(String key) { return parse(key); }
    public DictionaryInfo lookup(String key) { return parse(key); }
    public DictionaryInfo getEntry(String key) { return parse(key); }
}
