package com.obmebex.ai.chinese.game.ai.chinese.content;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.click.ClickCard1Pane;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame.WordgameDragmatchPane;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.download2.GameContext;

/**
 * C3: the page lists of the books whose page tables the first commit holds, each started as a user starts it: the
 * course map, the book's menu, "start", and "restart" in the book dialog. The book introduction plays, then the first
 * page takes a wrong answer (which goes back) and every page its right ones; after the last page the launcher opens
 * the book's review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookPageListsTest {

    /** Book 48: its click-card page. */
    @Test
    public void startOnBook48PlaysItsPageToTheReview() {
        freshStart();
        assertEquals(1, playBook("book48"));
    }

    /** Books 28 and 55 (a drag-match page each), 49 and 57 (a click-card page), 56 (two click-card rounds). */
    @Test
    public void startOnTheOtherListedBooksPlaysTheirPagesToTheReview() {
        String[] books = {"book28", "book49", "book55", "book56", "book57"};
        int[] pages = {1, 1, 1, 2, 1};
        for (int i = 0; i < books.length; i++) {
            freshStart();
            assertEquals(books[i], pages[i], playBook(books[i]));
        }
    }

    /**
     * Starts the app to its home screen as after it was closed: the review of a book with no words in the shipped word
     * list stops at its first word, so the launcher of an earlier start never let the page game go.
     */
    private static void freshStart() {
        if (AiChineseContentGame.getInstance().isCreated()) AiChineseContentGame.getInstance().dispose();
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE).edit().clear().commit();
        AppRun.startToHome();
    }

    /** From the home screen, starts the book and plays each of its pages; returns how many once the launcher opens its review. */
    private static int playBook(String book) {
        AppRun.toCourseMap();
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

    /** A click card touched; a drag-match answer dragged on the screen onto its groove (right) or another's (wrong). */
    private static void answer(AiChineseContentGame game, BaseContentPane pane, Entity choice, boolean right) {
        if (pane instanceof ClickCard1Pane) {
            AppRun.touch(choice, choice.getCenterX(), choice.getCenterY());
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
