package com.obmebex.ai.chinese.game.ai.chinese.quiz.question;

/**
 * Book 22's quiz: its one scene with a quiz table (AssetInfoQuizDragBook22Scene3).
 */
public class Book22Question extends QuizQuestion {

    @Override
    protected void build() {
        addPanes("quiz_drag_book22_scene3");
    }
}
