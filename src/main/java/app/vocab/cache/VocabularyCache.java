/*
 * Loads the vocabulary list from InfoData once, when getInstance first runs, and filters it in
 * memory. Queries select by book code, book index, word, or books before a given one. Each list
 * query scans the whole list and returns a new list, while findByWord returns the first match or
 * null. clear drops the singleton, so the next getInstance loads from InfoData again.
 */
package app.vocab.cache;

import com.obmebex.ai.chinese.manager.info.VocabularyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 生词本缓存处理类
 */

public class VocabularyCache {

    private List<VocabularyInfo> vocabularies;

    private static VocabularyCache instance;

    private VocabularyCache() {
        vocabularies = InfoData.getVocabularies();
    }

    public static VocabularyCache getInstance() {
        if (instance == null)
            instance = new VocabularyCache();
        return instance;
    }

    /**
     * 根据BookCode查询
     */
    public List<VocabularyInfo> getByBook(int bookCode) {
        List<VocabularyInfo> result = new ArrayList<>();
        String bookCodeStr;
        for (VocabularyInfo vocabulary : vocabularies) {
            // Codes are compared as text, so bookCode 5 matches "5" but not "05".
            bookCodeStr = String.valueOf(bookCode);
            if ((vocabulary.getBookCode()).equals(bookCodeStr)) {
                result.add(vocabulary);
            }
        }
        return result;
    }

    /**
     * 根据单词查询生词
     */
    public VocabularyInfo findByWord(String word) {
        for (VocabularyInfo vocabulary : vocabularies) {
            // The first entry with an equal word wins. null means no entry matched.
            if (vocabulary.getWord().equals(word))
                return vocabulary;
        }
        return null;
    }

    public List<VocabularyInfo> getByBookName(String bookName) {

        List<VocabularyInfo> result = new ArrayList<>();
        String bookIndex = bookName.substring(4);   //例：假设bookName = book25，在字符串index为4处开始截取，即为25
        for (VocabularyInfo vocabulary : vocabularies) {
            // The index is compared as text, so "book25" matches entries stored as "25" but not
            // "025".
            if ((vocabulary.getBookIndex()).equals(bookIndex)) {
                result.add(vocabulary);
            }
        }
        return result;
    }

    /**
     * 根据课程编号返回该课程之前所有的生词
     */
    public List<VocabularyInfo> getBeforeBook(String bookName) {

        String bookIndex = bookName.substring(4);
        List<VocabularyInfo> result = new ArrayList<>();
        for (VocabularyInfo vocabulary : vocabularies) {
            // Indices are compared as numbers, so "9" counts as before "10". "book3" collects
            // books 1 and 2. Every entry's index must parse as an integer, or valueOf throws
            // NumberFormatException.
            if (Integer.valueOf(vocabulary.getBookIndex()) < Integer.valueOf(bookIndex)) {
                result.add(vocabulary);
            }
        }
        return result;
    }

    public void clear() {
        // Only the static reference is cleared. Callers still holding the old instance keep using
        // its list.
        if (instance != null) {
            instance = null;
        }
    }
}
