package com.obmebex.ai.chinese.game.ai.chinese.content;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.click.ClickCard1Pane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDragmatchPane;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.MissingFiles;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.download2.GameContext;

/**
 * C3: the page lists of the books whose page tables the first commit holds, each started as a user starts it: the
 * course map, the book's menu, "start", and "restart" in the book dialog. The book introduction plays, then the first
 * page takes a wrong answer (which goes back) and every page its right ones; after the last page the launcher opens
 * the book's review, whose words (those its finish game voices) go by one by one to the book-finished screen, whose
 * home button opens the course map again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookPageListsTest {

    /** Book 48: its click-card page (by screen taps: a wrong card refused, no entity name unfound), then the review of its six words and the book-finished screen. */
    @Test
    public void startOnBook48PlaysItsPageAndReviewToTheBookFinishedScreen() {
        freshStart();
        MissingFiles.watch();
        AppRun.toCourseMap();
        assertEquals(1, playBook("book48"));
        assertEquals(6, reviewToTheFinishedScreen("book48"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("cannot_find_object_by_name"));
    }

    /**
     * Books 28 and 55 (a drag-match page each), 49 and 57 (a click-card page), 56 (two click-card rounds), each with its
     * review, one after the other from the course map.
     */
    @Test
    public void startOnTheOtherListedBooksPlaysTheirPagesAndReviews() {
        String[] books = {"book28", "book49", "book55", "book56", "book57"};
        int[] pages = {1, 1, 1, 2, 1};
        int[] words = {11, 7, 7, 9, 10};
        freshStart();
        AppRun.toCourseMap();
        for (int i = 0; i < books.length; i++) {
            assertEquals(books[i], pages[i], playBook(books[i]));
            assertEquals(books[i], words[i], reviewToTheFinishedScreen(books[i]));
        }
    }

    /** Starts the app to its home screen as after it was closed, with no page game left from a start in this JVM. */
    private static void freshStart() {
        if (AiChineseContentGame.getInstance().isCreated()) AiChineseContentGame.getInstance().dispose();
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun.startToHome();
    }

    /** From the course map, starts the book and plays each of its pages; returns how many once the launcher opens its review. */
    private static int playBook(String book) {
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu(book, BookManager.STATUS_INIT).getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, "bb_start");
        AppRun.touch(button, at[0], at[1]);
        UiDialogBookmodeGame dialog = UiDialogBookmodeGame.getInstance();
        runUntil(() -> AppRun.shows(dialog) && dialog.getWorld().isWorldStarted() && dialog.getWorld().isEnabled());
        AppRun.tap(dialog.getWorld(), "btn_restart");
        AiChineseContentGame game = AiChineseContentGame.getInstance();
        UiReviewGame review = UiReviewGame.getInstance();
        List<BaseContentPane> played = new ArrayList<>();
        while (true) {
            runUntil(() -> opens(review) || ready(game, played));
            if (opens(review)) break;
            BaseContentPane pane = world(game).getCurrentPane();
            if (played.isEmpty()) {
                Entity wrong = choices(pane, false).get(0);
                float x = wrong.getX(), y = wrong.getY();
                answer(game, pane, wrong, false);
                assertTrue(wrong.isVisible());
                assertEquals(x, wrong.getX(), 0.01f);
                assertEquals(y, wrong.getY(), 0.01f);
            }
            for (Entity right : choices(pane, true)) answer(game, pane, right, true);
            played.add(pane);
        }
        assertArrayEquals(new String[] {book}, review.getArguments());
        return played.size();
    }

    /**
     * Plays the book's review as it opens: its words one by one, "next" on each but the last, whose page ends the
     * review; then the book-finished screen's home button. Returns how many words the review showed.
     */
    private static int reviewToTheFinishedScreen(String book) {
        UiReviewGame review = UiReviewGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == review && !GameContext.game.isTransitioning());
        Set<Object> pages = new TreeSet<>();
        while (GameContext.game.getCurrentGame() == review) {
            Entity front = review.getWorld().getEntity("button_front");
            runUntil(() -> front.isVisible() || GameContext.game.getCurrentGame() != review);
            if (front.isVisible()) {
                pages.add(front.getUserData());
                AppRun.tap(review.getWorld(), "button_front");
            }
        }
        UiScenefinishGame finished = UiScenefinishGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == finished && !GameContext.game.isTransitioning());
        assertArrayEquals(new String[] {book}, finished.getArguments());
        runUntil(() -> finished.getWorld().getEntity("home").isEnabled());
        AppRun.tap(finished.getWorld(), "home");
        runUntil(() -> GameContext.game.getCurrentGame() == UiCourseGame.getInstance() && !GameContext.game.isTransitioning());
        return pages.size() + 1;
    }

    /** Whether the launcher is starting the game (preparing or loading it) or shows it. */
    private static boolean opens(UiReviewGame game) {
        return GameContext.game.getPreparingGames().contains(game) || GameContext.game.getLoadedGames().contains(game) || AppRun.shows(game);
    }

    private static BasePaneWorld world(AiChineseContentGame game) {
        return (BasePaneWorld) game.getWorld();
    }

    /** A page of the book's own (a click-card or drag-match game not played yet) with its choices shown and taking input. */
    private static boolean ready(AiChineseContentGame game, List<BaseContentPane> played) {
        if (GameContext.game.getCurrentGame() != game || world(game) == null) return false;
        BaseContentPane pane = world(game).getCurrentPane();
        if (!(pane instanceof ClickCard1Pane || pane instanceof WordgameDragmatchPane) || played.contains(pane)) return false;
        Entity first = pane.getEntityByName("create_select_0");
        return world(game).isEnabled() && first != null && first.isVisible() && !first.getTouchListeners().isEmpty();
    }

    /**
     * The page's choices: click cards labelled right (or wrong); drag-match answers, each right on the groove of its
     * name (so any of them is wrong on another's).
     */
    private static List<Entity> choices(BaseContentPane pane, boolean right) {
        List<Entity> list = new ArrayList<>();
        for (int i = 0; pane.getEntityByName("create_select_" + i) != null; i++) {
            Entity e = pane.getEntityByName("create_select_" + i);
            if (pane instanceof WordgameDragmatchPane || String.valueOf((Object) e.getData()).startsWith(right ? "right" : "wrong")) list.add(e);
        }
        return list;
    }

    /** A click card tapped on the screen where it is drawn; a drag-match answer dragged on the screen onto its groove (right) or another's (wrong). */
    private static void answer(AiChineseContentGame game, BaseContentPane pane, Entity choice, boolean right) {
        if (pane instanceof ClickCard1Pane) {
            Vector2 at = choice.getBounds().getCenter(new Vector2());
            AppRun.tapAt(world(game), at.x, at.y);
        } else {
            Entity target = null;
            for (int i = 0; pane.getEntityByName("groove_" + i) != null; i++) {
                Entity groove = pane.getEntityByName("groove_" + i);
                if (right == choice.getData().equals(groove.getUserData())) target = groove;
            }
            BookPageDropTest.drag(world(game), choice, target);
        }
        AppRun.frames(60);
    }
}
