package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishWorld;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * B3 and C5: the book menu's "read" box opens the book dialog; a book read to its review ends on the book-finished
 * screen, in the app started from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookScreensTest {
    @Test
    public void bookMenuReadBoxOpensTheBookDialog() {
        AppRun.startToHome();
        AppRun.toCourseMap();
        UiDialogBookmodeGame dialog = openBookDialog("book2", BookManager.STATUS_INIT); // a book no other case bookmarks
        runUntil(() -> dialog.getWorld().isWorldStarted() && dialog.getWorld().isEnabled());
        // no bookmark, not full screen: neither resume nor test is on the dialog
        assertNull(dialog.getWorld().findEntityByName("btn_resume"));
        assertNull(dialog.getWorld().findEntityByName("btn_test"));
        // the dialog and the book's menu closed, as a user leaves them: the next case's are built anew
        AppRun.tap(dialog.getWorld(), "btn_cancel");
        UiModeGame menu = UiModeGame.getInstance();
        runUntil(() -> !shows(dialog) && menu.getWorld().isEnabled());
        AppRun.touch(menu.getWorld().getEntity("button"), -500, -500);
        runUntil(() -> !shows(menu));
    }

    /** The book-finished screen's stars pop, and its home button opens the course map; the book has moved on to its quiz. */
    @Test
    public void reviewEndsOnTheBookFinishedScreenWhoseHomeButtonOpensTheCourseMap() {
        UiScenefinishWorld finished = readTheReview();
        assertEquals(1, finished.getEntity("star3").getScaleX(), 0.001f);
        AppRun.tap(finished, "home");
        runUntil(() -> GameContext.game.getCurrentGame() == UiCourseGame.getInstance() && !GameContext.game.isTransitioning());
        assertEquals(BookManager.STATUS_QUIZ, GameState.dataStore.getStatus("book1"));
        MissingFiles.assertNone();
    }

    /**
     * Its quiz button, on a book whose quiz the first commit lacks (it holds book 61's alone), is refused: the screen
     * stays, and its home button opens the course map. Book 1, then book 28 from that course map.
     */
    @Test
    public void bookFinishedScreenQuizButtonOfABookWithNoQuizIsRefusedAndTheScreenTakesTaps() {
        quizRefusedThenHome(readTheReview());
        quizRefusedThenHome(readTheReview("book28"));
    }

    private static void quizRefusedThenHome(UiScenefinishWorld finished) {
        AppRun.tap(finished, "quiz");
        runUntil(() -> GameContext.game.isTransitioning());
        runUntil(() -> !GameContext.game.isTransitioning() && GameContext.game.getPendingGame() == null);
        AppRun.tap(finished, "home");
        runUntil(() -> GameContext.game.getCurrentGame() == UiCourseGame.getInstance() && !GameContext.game.isTransitioning());
    }

    /** Book 1's review read to its end, from the course map of the app started from its launcher activity. */
    private UiScenefinishWorld readTheReview() {
        AppRun.startToHome();
        MissingFiles.watch();
        AppRun.toCourseMap();
        return readTheReview("book1");
    }

    /**
     * A book, its bookmark where its review leaves it, resumed from the book dialog: the review shows its words one
     * by one, "next" on each, and its end opens the book-finished screen, which takes taps once its board has landed.
     */
    private UiScenefinishWorld readTheReview(String book) {
        GameState.dataStore.saveScene(book, book + "_review");
        UiDialogBookmodeGame dialog = openBookDialog(book, BookManager.STATUS_REVIEW);
        runUntil(() -> dialog.getWorld().isWorldStarted() && dialog.getWorld().isEnabled());
        AppRun.tap(dialog.getWorld(), "btn_resume");
        UiReviewGame review = UiReviewGame.getInstance();
        UiScenefinishGame finished = UiScenefinishGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == review && !GameContext.game.isTransitioning());
        while (GameContext.game.getCurrentGame() == review) {
            Entity next = review.getWorld().getEntity("button_front");
            runUntil(() -> next.isVisible() || GameContext.game.getCurrentGame() != review);
            if (next.isVisible()) AppRun.tap(review.getWorld(), "button_front");
        }
        runUntil(() -> GameContext.game.getCurrentGame() == finished && !GameContext.game.isTransitioning()
                && finished.getWorld().getEntity("quiz").isEnabled());
        return finished.getWorld();
    }

    private UiDialogBookmodeGame openBookDialog(String book, String status) {
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu(book, status).getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, "bb_start");
        AppRun.touch(button, at[0], at[1]);
        runUntil(() -> shows(UiDialogBookmodeGame.getInstance()));
        return UiDialogBookmodeGame.getInstance();
    }
}
