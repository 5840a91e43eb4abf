package com.obmebex.ai.chinese.game.ai.chinese.quiz.question;

/**
 * Book 58's quiz: its one scene with a quiz table (AssetInfoQuizSelectBook58Scene5).
 */
public class Book58Question extends QuizQuestion {

    @Override
    protected void build() {
        addPanes("quiz_select_book58_scene5");
    }
}
