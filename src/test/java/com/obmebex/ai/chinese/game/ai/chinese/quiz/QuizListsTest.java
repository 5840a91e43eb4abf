package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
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
 * C6: the quizzes of books 60, 58 and 22, from the book menu's quiz box. Each pane is judged on the confirm button
 * (create_select_0 is object_1, the right answer of each table) and the quiz-finish dialog opens with the score, 20
 * for each right pane.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class QuizListsTest {

    /** Book 60's three scenes: right, wrong, right; the book moves from quiz to finish. */
    @Test
    public void quizOfBook60ScoresItsThreeScenes() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        AiChineseQuizGame game = startQuiz("book60");
        String[] picks = {"create_select_0", "create_select_1", "create_select_0"};
        for (int page = 1; page <= picks.length; page++) {
            answer(game, page, picks[page - 1]);
        }
        UiDialogQuizfinishGame dialog = finishDialog();
        assertArrayEquals(new String[] {"book60", "40"}, dialog.getArguments());
        assertEquals("finish", GameState.dataStore.getStatus("book60"));
        home(dialog);
    }

    /** Books 58 (a select pane) and 22 (a drag pane): their one scene answered right. */
    @Test
    public void quizzesOfBooks58And22ReachTheQuizFinishDialog() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        for (String book : new String[] {"book58", "book22"}) {
            answer(startQuiz(book), 1, "create_select_0");
            UiDialogQuizfinishGame dialog = finishDialog();
            assertArrayEquals(new String[] {book, "20"}, dialog.getArguments());
            home(dialog);
        }
    }

    /** The dialog's home button: the course map again, and the quiz let go (the next quiz is another book's). */
    private static void home(UiDialogQuizfinishGame dialog) {
        runUntil(() -> dialog.getWorld().isEnabled());
        AppRun.tap(dialog.getWorld(), "home");
        runUntil(() -> GameContext.game.getCurrentGame() == UiCourseGame.getInstance() && !GameContext.game.isTransitioning()
                && UiCourseGame.getInstance().getWorld().isWorldStarted() && !AiChineseQuizGame.getInstance().isCreated());
    }

    /** From the course map, the quiz box of the book's menu, with the book in its quiz state. */
    private static AiChineseQuizGame startQuiz(String book) {
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu(book, "quiz").getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, "bb_quiz");
        touch(button, at[0], at[1]);
        return AiChineseQuizGame.getInstance();
    }

    /** Once the page takes answers: a touch on the choice, then on the confirm button. */
    private static void answer(AiChineseQuizGame game, int page, String choice) {
        runUntil(() -> GameContext.game.getCurrentGame() == game && world(game) != null && world(game).getPageIndex() == page
                && confirm(game) != null && confirm(game).isEnabled());
        Entity pick = world(game).getCurrentPane().getEntityByName(choice);
        touch(pick, pick.getCenterX(), pick.getCenterY());
        touch(confirm(game), confirm(game).getCenterX(), confirm(game).getCenterY());
    }

    private static UiDialogQuizfinishGame finishDialog() {
        UiDialogQuizfinishGame dialog = UiDialogQuizfinishGame.getInstance();
        runUntil(() -> GameContext.game.getPopupGames().contains(dialog) && dialog.getWorld() != null && dialog.getWorld().isWorldStarted());
        return dialog;
    }

    private static Entity confirm(AiChineseQuizGame game) {
        BaseContentPane ui = world(game) == null ? null : world(game).findPane("background_ui");
        return ui == null ? null : ui.getEntityByName("create_confirm");
    }

    private static BasePaneWorld world(AiChineseQuizGame game) {
        return (BasePaneWorld) game.getWorld();
    }
}
