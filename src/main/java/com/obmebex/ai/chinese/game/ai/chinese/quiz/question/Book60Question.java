package com.obmebex.ai.chinese.game.ai.chinese.quiz.question;

/**
 * Book 60's quiz: its three scenes with a quiz table (AssetInfoQuizSelectBook60Scene1, Scene4 and Scene5).
 */
public class Book60Question extends QuizQuestion {

    @Override
    protected void build() {
        addPanes("quiz_select_book60_scene1", "quiz_select_book60_scene4", "quiz_select_book60_scene5");
    }
}
