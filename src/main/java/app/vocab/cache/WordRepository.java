package app.vocab.cache;

import com.obmebex.ai.chinese.manager.info.VocabularyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of a book for the review: their keys, voice names and voice lengths, taken from the
 * vocabulary cache.
 */
public class WordRepository {

    private static WordRepository instance;

    public static WordRepository getInstance() {
        if (instance == null)
            instance = new WordRepository();
        return instance;
    }

    /**
     * The key a book's saved status and scene stand under: its book part, "book3" for "book3_scene2".
     */
    public String getKey(String bookId) {
        return bookId.split("_")[0];
    }

    /**
     * Word keys of the book in data order; each names its review images.
     */
    public List<String> getWords(String bookName) {
        List<String> words = new ArrayList<>();
        for (VocabularyInfo info : VocabularyCache.getInstance().getByBookName(bookName))
            words.add(info.getWord());
        return words;
    }

    /**
     * Voice names of the book's words, index for index with getWords: a word is voiced by
     * voice_zh/word/<word>.mp3.
     */
    public List<String> getVoices(String bookName) {
        return getWords(bookName);
    }

    /**
     * Length in seconds of a word's voice; 0 for an unknown word.
     */
    public float getDuration(String voice) {
        VocabularyInfo info = VocabularyCache.getInstance().findByWord(voice);
        return info == null ? 0 : info.getDuration();
    }
}
