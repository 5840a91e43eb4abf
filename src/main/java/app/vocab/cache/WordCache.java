/*
 * Lazily loads the dictionary of characters and their decompositions from InfoData and returns
 * single parts of a decomposition. getWordText parses a key into a character and a zero-based part
 * index and passes them to getWordPart, which looks the parts up through findWordParts. clear
 * drops the singleton so the next getInstance loads again.
 */
package app.vocab.cache;

import com.obmebex.ai.chinese.manager.info.WordInfo;

import java.util.List;

/**
 * 字典缓存,处理汉字拆解等
 */

public class WordCache {

    private List<WordInfo> words;

    private static WordCache instance;

    private WordCache() {
        words = InfoData.getWords();
    }

    public static WordCache getInstance() {
        if (instance == null)
            instance = new WordCache();
        return instance;
    }

    /**
     * 按"_"拆分出汉字和序号（第二部分从第5个字符起为从1开始的序号），再调下面方法
     */
    public String getWordText(String word) {
        String[] result = word.split("_");
        // For "X_abcde3", result[1] is "abcde3", substring(5) gives "3", and subtracting 1 gives
        // part index 2. A key without "_" throws ArrayIndexOutOfBoundsException.
        int index = Integer.valueOf(result[1].substring(5)) - 1;
        return getWordPart(result[0], index);
    }

    /**
     * 根据汉字查找拆分结果
     */
    public String[] findWordParts(String word) {
        if (word == null || words == null || words.isEmpty()) {
            return null;
        }
        for (WordInfo wordInfo : words) {
            // Linear scan in which the first exact match wins. An unknown character falls through
            // to null.
            if (word.equals(wordInfo.getWord())) {
                return wordInfo.getParts();
            }
        }
        return null;
    }


    public String getWordPart(String word, int wordIndex) {
        String[] wordParts = findWordParts(word);
        // An unknown character gives null. An index outside the parts array throws
        // ArrayIndexOutOfBoundsException.
        return wordParts == null ? null : wordParts[wordIndex];
    }

    public void clear() {
        if (instance != null) {
            instance = null;
        }
    }
}
