package app.vocab.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.ai.chinese.manager.info.WordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the word data files from local storage, where the app's assets are copied, like every
 * other asset (BaseAsset uses FileType.Local).
 */
public class InfoData {

    public static final String VOCABULARY_FILE = "aichinese/data/vocabulary.json";
    public static final String WORD_FILE = "aichinese/data/words.json";

    @SuppressWarnings("unchecked")
    private static <T> List<T> read(String path, Class<T> type) {
        return new Json().fromJson(ArrayList.class, type, Gdx.files.local(path));
    }

    public static List<VocabularyInfo> getVocabularies() {
        return read(VOCABULARY_FILE, VocabularyInfo.class);
    }

    public static List<WordInfo> getWords() {
        return read(WORD_FILE, WordInfo.class);
    }
}
