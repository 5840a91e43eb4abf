/*
 * Drives the app from home to the course map, opens book 61's menu and taps its quiz box, then
 * plays the quiz's five panes and checks the quiz-finish dialog's arguments and the book's stored
 * status. The two helpers at the end look up the quiz world and its confirm button again on each
 * call and give null until these exist. That way the waited-for conditions read false while the
 * quiz is still loading, instead of throwing.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish.UiDialogQuizfinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * C6: the book menu's quiz box runs book 61's quiz; each pane is judged on the confirm button, and the quiz-finish
 * dialog opens with the score (20 for each right pane), the book moved from quiz to finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class QuizTest {
    @Test
    public void quizScoresAndOpensTheQuizFinishDialog() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu("book61", "quiz").getWorld().getEntity("button");
        // The tap lands at the point that boxCentre gives for the button's "bb_quiz" box.
        float[] at = AppRun.boxCentre(button, "bb_quiz");
        touch(button, at[0], at[1]);
        AiChineseQuizGame game = AiChineseQuizGame.getInstance();
        // pane 1: the right answer (object_1); pane 2: a wrong one; panes 3 to 5: confirmed unanswered
        for (int page = 1; page <= 5; page++) {
            // The lambda needs an effectively final copy of the loop counter, which changes on
            // each pass.
            int p = page;
            // Waiting for the page index to equal this pass's page and for an enabled confirm
            // button keeps each tap from landing on the previous pane or mid-change.
            runUntil(() -> GameContext.game.getCurrentGame() == game && world(game) != null && world(game).getPageIndex() == p
                    && confirm(game) != null && confirm(game).isEnabled());
            BaseContentPane pane = world(game).getCurrentPane();
            if (page <= 2) {
                // Page 1 taps "create_select_0" and page 2 taps "create_select_1".
                Entity pick = pane.getEntityByName("create_select_" + (page - 1));
                touch(pick, pick.getCenterX(), pick.getCenterY());
            }
            touch(confirm(game), confirm(game).getCenterX(), confirm(game).getCenterY());
        }
        UiDialogQuizfinishGame dialog = UiDialogQuizfinishGame.getInstance();
        runUntil(() -> GameContext.game.getPopupGames().contains(dialog) && dialog.getWorld() != null && dialog.getWorld().isWorldStarted());
        // One right pane of the five gives 1 × 20, so the score is "20".
        assertArrayEquals(new String[] {"book61", "20"}, dialog.getArguments());
        assertEquals("finish", GameState.dataStore.getStatus("book61"));
    }

    private static Entity confirm(AiChineseQuizGame game) {
        // Either lookup may be null before the quiz world and its "background_ui" pane are built.
        BaseContentPane ui = world(game) == null ? null : world(game).findPane("background_ui");
        return ui == null ? null : ui.getEntityByName("create_confirm");
    }

    private static BasePaneWorld world(AiChineseQuizGame game) {
        return (BasePaneWorld) game.getWorld();
    }
}
