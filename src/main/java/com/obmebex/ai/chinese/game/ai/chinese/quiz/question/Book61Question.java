package com.obmebex.ai.chinese.game.ai.chinese.quiz.question;

/**
 * Book 61's quiz: its five scenes with a quiz table.
 */
public class Book61Question extends QuizQuestion {

    @Override
    protected void build() {
        addPanes("quiz_selectanimate_book61_scene1", "quiz_selectanimate_book61_scene2", "quiz_link_book61_scene3",
                "quiz_dragdynamic_book61_scene4", "quiz_selectanimate_book61_scene5");
    }
}
