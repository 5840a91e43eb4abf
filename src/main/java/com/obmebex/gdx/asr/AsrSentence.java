/*
 * Holds one speech recognition result, made of the whole-sentence text and its separate words, and
 * grades it against an expected answer. score does the grading: it normalizes the answer and tries
 * a substring match on the whole sentence. Failing that, it matches word by word, using variants
 * and word counts from the record plugin, and returns one of three fixed levels. isPassing and
 * isPerfect only compare that level, so each call runs the full scoring again.
 */
package com.obmebex.gdx.asr;

import app.download2.GameContext;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 语音输入语句
 *
 */
public class AsrSentence {

    /**
     * 语音正确率：无。完全不对，啥都没说或则念出来的与正确答案无关。
     */
    public static final float SCORE_NONE = 0f;

    /**
     * 语音正确率：一半。
     */
    public static final float SCORE_PARTIAL = 0.5f;

    /**
     * 语音正确率：完整。
     */
    public static final float SCORE_FULL = 1f;

    private AsrWord sentence;

    private AsrWord[] words;

    public static final AsrSentence EMPTY = new AsrSentence(new AsrWord("", 1f), new AsrWord[]{});

    public AsrSentence(AsrWord sentence, AsrWord[] words) {
        this.sentence = sentence;
        this.words = words;
    }

    /**
     * 判断是否有识别出的单词包含某个单词
     *
     * @param word 要查找的单词
     * @return 如果找到返回 true，否则返回 false。
     */
    public boolean containsWord(String word) {
        // The search word is normalized but the recognized words are not, and the match is by
        // substring, so a word found inside a longer recognized word also counts.
        word = AsrText.normalize(word);
        for (AsrWord aWord : this.words) {
            if (aWord.getText().contains(word)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return 整句的识别内容及其置信度
     */
    public final AsrWord getSentence() {
        return sentence;
    }

    /**
     * @return 每个单词的识别内容及其置信度
     */
    public AsrWord[] getWords() {
        return words;
    }

    /**
     * 判断某个正确答案是否及格（正确率大于等于 {@link #SCORE_PARTIAL}）。
     *
     * @param answer 正确答案
     * @return 如果及格 (>= {@link #SCORE_PARTIAL}) 返回 true，否则返回 false。
     */
    public boolean isPassing(String answer) {
        // Both SCORE_PARTIAL and SCORE_FULL pass, since score returns only the three fixed levels.
        return score(answer) >= SCORE_PARTIAL;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("\tsentence:" + sentence + ",\n");
        sb.append("\twords:[\n");
        // A comma goes between entries only, never after the last one.
        for (int i = 0; i < words.length; i++) {
            sb.append("\t\t" + words[i]);
            if (i + 1 < words.length) {
                sb.append(",");
            }
            sb.append("\n");
        }
        sb.append("\t]\n");
        sb.append("}");

        return sb.toString();
    }

    /**
     * 判断某个正确答案的平均正确率。
     *
     * @param answer 正确答案
     * @return 如果正确率大于等于 SCORE_FULL 则返回 SCORE_FULL，
     * 如果正确率大于等于 SCORE_PARTIAL 则返回 SCORE_PARTIAL
     * 否则返回 SCORE_NONE
     */
    public float score(String answer) {
        answer = AsrText.normalize(answer);

        // 测试整句
        if (this.sentence == null || StringUtils.isEmpty(this.sentence.getText())) {
            return SCORE_NONE;
        }

        // A substring match on the whole recognized sentence wins outright, before any per-word
        // work.
        if (this.sentence.getText().contains(answer)) {
            return SCORE_FULL;
        }

        // 测试每个单词
        if (this.words == null || this.words.length == 0) {
            return SCORE_NONE;
        }

        // 准备候选词汇
        List<String> answerWords = Arrays.asList(answer.split(" "));
        List<String> wordsTexts = new ArrayList<String>();
        for (int i = 0; i < this.words.length; ++i) {
            wordsTexts.add(this.words[i].getText());
        }

        int correctMultiWord = 0;
        int correctSingleWord = 0;
        int partialMultiWord = 0;
        int partialSingleWord = 0;
        int words = 0;
        int multiWords = 0;

        for (String answerWord : answerWords) {
            if (StringUtils.isEmpty(answerWord)) {
                // 忽略空词汇
                continue;
            }

            List<String> answerWordVariants = GameContext.recordPlugin.getVariants(answerWord);

            // The record plugin's word count decides whether a token is graded as a multi-word or
            // a single-word item. A token is exact when a recognized word equals it, and partial
            // when any recognized word is among its variants.
            float score = GameContext.recordPlugin.countWords(answerWord);
            boolean isMultiWord = score > 1f;

            if (isMultiWord) {
                if (wordsTexts.contains(answerWord)) {
                    // 识别出多单词
                    correctMultiWord++;
                }
                else if (ListUtils.intersect(wordsTexts, answerWordVariants).size() > 0) {
                    // 识别出多单词的一部分
                    partialMultiWord++;
                }

                multiWords++;
            }
            else {
                if (wordsTexts.contains(answerWord)) {
                    // 识别出单词
                    correctSingleWord++;
                }
                else if (ListUtils.intersect(wordsTexts, answerWordVariants).size() > 0) {
                    // 识别出单词的一部分
                    partialSingleWord++;
                }

                words++;
            }

        }

        // Full needs every token of both kinds matched exactly.
        if (correctMultiWord == multiWords && correctSingleWord == words) {
            return SCORE_FULL;
        }

        // Partial needs every multi-word token found at least in part, plus at least one hit of
        // any kind. Example: three single-word tokens, two matched exactly and one only by a
        // variant, give correctSingleWord 2, partialSingleWord 1, words 3 and multiWords 0; the
        // full test fails and this one passes, so the result is SCORE_PARTIAL.
        if (correctMultiWord + partialMultiWord == multiWords && correctMultiWord + partialMultiWord + correctSingleWord + partialSingleWord > 0f) {
            return SCORE_PARTIAL;
        }

        return SCORE_NONE;
    }

    /**
     * 判断某个正确答案是否100%.
     *
     * @param answer 正确答案
     * @return 如果完全正确, 返回 true.
     */
    public boolean isPerfect(String answer) {
        return score(answer) == SCORE_FULL;
    }

    /**
     * 判断识别结果是否为空
     *
     * @return 整句的文本和标签都为空时返回 true
     */
    public boolean isEmpty() {
        // Only the sentence word is checked; the per-word array is not consulted.
        return StringUtils.isEmpty(sentence.getText()) && StringUtils.isEmpty(sentence.getTag());
    }
}
