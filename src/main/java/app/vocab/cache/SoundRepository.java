package app.vocab.cache;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.ai.chinese.manager.info.SoundInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sounds of each book ("book3_scene2" ...), read once from the data file in local storage,
 * where the app's assets are copied.
 */
public class SoundRepository {

    public static final String SOUND_FILE = "aichinese/data/sounds.json";

    private static SoundRepository instance;

    private final Map<String, List<SoundInfo>> sounds = new HashMap<>();

    @SuppressWarnings("unchecked")
    private SoundRepository() {
        Json json = new Json();
        for (JsonValue book : new JsonReader().parse(InfoData.file(SOUND_FILE)))
            sounds.put(book.name, json.readValue(ArrayList.class, SoundInfo.class, book));
    }

    public static SoundRepository getInstance() {
        if (instance == null)
            instance = new SoundRepository();
        return instance;
    }

    /**
     * Sounds of the book in data order; empty for a book without any.
     */
    public List<SoundInfo> getSounds(String bookId) {
        List<SoundInfo> list = sounds.get(bookId);
        return list == null ? new ArrayList<SoundInfo>() : list;
    }
}
