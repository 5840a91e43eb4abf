/*
 * Holds a question set as parallel lists of question rows and answer rows that subclasses fill
 * through addRow during construction. The constructor runs setup and then build, so both run
 * before any subclass constructor body or subclass field initializer. updateTail concatenates the
 * rows from a given index to the end into one question array and one answer array, which the tail
 * getters return.
 */
package com.obmebex.ai.chinese.content.question;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库实体抽象类
 */

public abstract class Question implements Keepable {

    /**
     * A public static flag shared by every Question instance; isTranslateEnabled combines it with
     * the presence of Gdx.app.
     */
    public static boolean IS_TRANSLATE_QUESTION = true;

    // 从指定序号起拼接的提问
    private String[] questionTail;
    /**
     * Initialized at declaration, so the list already exists when build calls addRow from the
     * constructor.
     */
    protected List<String[]> questionRows = new ArrayList<String[]>();
    // 从指定序号起拼接的回答
    private String[] answerTail;
    protected List<String[]> answerRows = new ArrayList<String[]>();

    public Question() {
        setup();
        build();
    }

    protected final void addRow(String[] questionRow, String[] answerRow) {
        // Adding to both lists together keeps index i of questionRows paired with index i of
        // answerRows.
        questionRows.add(questionRow);
        answerRows.add(answerRow);
    }

    /**
     * 返回本组题一共有多少数量
     */
    public int count() {
        return questionRows.size();
    }

    /**
     * 拼接后的提问部分
     */
    public String[] getQuestionTail() { return questionTail;}

    /**
     * 所有提问行
     */
    public List<String[]> getQuestionRows() { return questionRows;}

    /**
     * 拼接后的回答部分
     */
    public String[] getAnswerTail() { return answerTail;}

    /**
     * 所有回答行
     */
    public List<String[]> getAnswerRows() { return answerRows;}

    /**
     * 由子类实现，在构造时调用
     */
    protected abstract void build();

    protected void setup() { }

    /**
     * 返回系统是否启用翻译模式
     */
    public final boolean isTranslateEnabled() {
        // Returns false whenever Gdx.app is null, which is the case outside a running libGDX
        // application, even if the flag is true.
        return Gdx.app != null && IS_TRANSLATE_QUESTION;
    }

    /**
     * 从指定序号起拼接提问和回答
     */
    public void updateTail(String string) {
        // A non-numeric string throws NumberFormatException before the tails are touched. A
        // negative index throws from List.get.
        int index = Integer.parseInt(string);
        // Both tails are reset first, so an index at or beyond the row count leaves them null.
        questionTail =  null;
        answerTail =  null;
        // With 3 rows and "1", rows 1 and 2 are concatenated in order, and row 0 is skipped.
        for (int i = index ; i < questionRows.size(); i ++) {
            questionTail = ArrayUtils.concat(new String[][]{questionTail, questionRows.get(i)});
        }
        for (; index < answerRows.size(); index ++) {
            answerTail = ArrayUtils.concat(new String[][]{answerTail, answerRows.get(index)});
        }
    }
}
