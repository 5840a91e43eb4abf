package com.obmebex.ai.chinese.game.ai.chinese.quiz.question;

import com.obmebex.ai.chinese.content.question.Question;

/**
 * A book's quiz: the background UI pane (row 0, whose markers count the rows after it), then one quiz pane for each
 * scene that has a quiz table (AssetInfoQuizSelectanimateBook61Scene1 ...). The UI pane hands over at once; each quiz
 * pane slides out and is disposed of when the next comes in, while the UI stays.
 */
public abstract class QuizQuestion extends Question {

    protected final void addPanes(String... panes) {
        addRow(new String[]{"[0]=background_ui"}, new String[]{"transition:transition_name=null"});
        for (String pane : panes) {
            addRow(new String[]{"[0]=" + pane}, new String[]{"transition:transition_name=quiz_move,disposed_pane_name=[" + pane + "]"});
        }
    }
}
