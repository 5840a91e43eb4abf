/*
 * Builds a single question row for book 10000 from the running content game's arguments: a
 * wordcard_ entry named by argument 3, then argument 2.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.question;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;

/**
 * 10000 号书的题目
 */
public class Book10000Question extends ContentQuestion {

    @Override
    protected void build() {
        String[] transitions = AiChineseContentGame.getInstance().getArguments();
        String[] pictureWord = new String[]{ "[0]=wordcard_" + transitions[3] + ";[1]=" + transitions[2] };
        this.addQuestion(pictureWord);
    }

}
