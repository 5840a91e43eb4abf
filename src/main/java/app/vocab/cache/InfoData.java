package app.vocab.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.ai.chinese.manager.info.WordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the word data files where the assets are searched (GameAsset: FileType.Internal, then
 * FileType.Local): the app's own assets, else local storage, where a downloaded package puts them.
 */
public class InfoData {

    public static final String VOCABULARY_FILE = "aichinese/data/vocabulary.json";
    public static final String WORD_FILE = "aichinese/data/words.json";

    @SuppressWarnings("unchecked")
    private static <T> List<T> read(String path, Class<T> type) {
        return new Json().fromJson(ArrayList.class, type, file(path));
    }

    public static FileHandle file(String path) {
        FileHandle internal = Gdx.files.internal(path);
        return internal.exists() ? internal : Gdx.files.local(path);
    }

    public static List<VocabularyInfo> getVocabularies() {
        return read(VOCABULARY_FILE, VocabularyInfo.class);
    }

    public static List<WordInfo> getWords() {
        return read(WORD_FILE, WordInfo.class);
    }
}
