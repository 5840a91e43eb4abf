package com.obmebex.gdx.game;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.ExceptionHandler;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;

/**
 * A book with no page list or no quiz fails while the launcher prepares it; the launcher's error path
 * (handleError, then the listener the course map sets) drops it and ends the switch, and the screen tapped takes taps
 * again, so the user stays where they tapped.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // games stay across tests: the quiz, which leaves the book dialog open, runs last
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FailedStartTest {

    /** From the course map, the book's menu opened as the course opens it, with the book in the given state. */
    private static UiModeGame openMenu(String book, String status) {
        AppRun.startToHome();
        AppRun.toCourseMap();
        return AppRun.openMenu(book, status);
    }

    /** A tap on the screen where a box of the menu is drawn. */
    private static void tapBox(UiModeGame menu, String box) {
        SpineAnimationEntity button = (SpineAnimationEntity) menu.getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, box);
        AppRun.tapAt(menu.getWorld(), at[0], at[1]);
    }

    /** The switch that a tap started runs and fails; the launcher, out of it, hands the input back to the screen tapped. */
    private static void failsBackTo(JadeGame<?, ?> screen) {
        runUntil(() -> GameContext.game.isTransitioning());
        runUntil(() -> !GameContext.game.isTransitioning() && GameContext.game.getPendingGame() == null);
        assertTrue(shows(screen));
        assertSame(screen.getWorld(), GameContext.inputController.getWorld());
        assertFalse(GameContext.inputController.isLocked());
    }

    /** "start" on the book's menu, then "restart" in the book dialog it opens; returns the dialog. */
    private static UiDialogBookmodeGame restart(UiModeGame menu) {
        tapBox(menu, "bb_start");
        UiDialogBookmodeGame dialog = UiDialogBookmodeGame.getInstance();
        runUntil(() -> shows(dialog) && dialog.getWorld().isEnabled());
        AppRun.tap(dialog.getWorld(), "btn_restart");
        return dialog;
    }

    /** The dialog's own back: it closes and the menu takes taps. */
    private static void back(UiDialogBookmodeGame dialog, UiModeGame menu) {
        ((GdxAndroidApplication) Gdx.app).getActivity().onBackPressed();
        runUntil(() -> !shows(dialog) && menu.getWorld().isEnabled());
    }

    @Test
    public void bookWithNoPagesStartedFromTheBookDialogLeavesTheDialogAndAnotherBookStartsAfterIt() {
        UiModeGame menu = openMenu("book2", BookManager.STATUS_INIT);
        LogConfig.captureErrors = true;
        UiDialogBookmodeGame dialog = restart(menu);
        failsBackTo(dialog);
        // the error the launcher handled is book 2's missing question class, not a NullPointerException after it
        assertTrue(ExceptionHandler.getLastError().getCause() instanceof ClassNotFoundException);
        AppRun.tap(dialog.getWorld(), "btn_cancel"); // the dialog takes taps: its cancel closes it, and the menu takes taps
        runUntil(() -> !shows(dialog) && menu.getWorld().isEnabled());
        restart(menu); // the game refused once is prepared again, and refused again
        failsBackTo(dialog);
        back(dialog, menu);
        AppRun.touch(menu.getWorld().getEntity("button"), -500, -500); // outside the menu's boxes: it closes
        runUntil(() -> !shows(menu));
        restart(AppRun.openMenu("book48", BookManager.STATUS_INIT));
        // the refused switches' waits for the page game went with them, so book 48's switch loads and shows it once
        runUntil(() -> GameContext.game.isTransitioning());
        runUntil(() -> !GameContext.game.isTransitioning() && GameContext.game.getPendingGame() == null);
        assertSame(AiChineseContentGame.getInstance(), GameContext.game.getCurrentGame());
        assertArrayEquals(new String[] {"book48", "0"}, AiChineseContentGame.getInstance().getArguments());
    }

    @Test
    public void bookWithNoQuizStartedFromTheBookMenuLeavesTheMenu() {
        UiModeGame menu = openMenu("book1", BookManager.STATUS_QUIZ);
        tapBox(menu, "bb_quiz");
        failsBackTo(menu);
        tapBox(menu, "bb_start"); // the menu takes taps: its start opens the book dialog
        runUntil(() -> shows(UiDialogBookmodeGame.getInstance()));
    }
}
