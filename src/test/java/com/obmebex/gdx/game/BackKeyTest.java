package com.obmebex.gdx.game;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.book.data.BookManager;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.rad.RadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Android's back key (the game activity's onBackPressed) reaches the world on top, whose back handler by
 * default is the launcher's goBack. The launcher measures its 3 s with System.currentTimeMillis, taken in
 * GdxAndroidLauncher (the start) and GameLauncher (each press); instrumenting those two classes makes Robolectric
 * answer that call from its SystemClock, which each frame drawn moves on by 16 ms.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // games stay across tests: the gate, left open, runs last
@Config(qualifiers = "w1200dp-h800dp-land-mdpi",
        instrumentedPackages = {"com.obmebex.gdx.game.GameLauncher", "com.obmebex.lib.gdx.android.GdxAndroidLauncher"})
public class BackKeyTest {

    private static Activity activity() {
        return ((GdxAndroidApplication) Gdx.app).getActivity();
    }

    @Test
    public void backWithTheParentalGateOpenClosesItAndTheHomeScreenTakesTapsAgain() throws Exception {
        AppRun.startToHome();
        RadWorld home = (RadWorld) GameContext.game.getCurrentGame().getWorld();
        Entity complaint = AppRun.field(home, "complaintButton");
        AppRun.tap(home, RadWorld.class, "complaintButton");
        runUntil(() -> shows(UiDialogParentalGame.getInstance()));
        activity().onBackPressed();
        runUntil(() -> GameContext.game.getPopupGames().isEmpty() && complaint.isEnabled());
        AppRun.tap(home, RadWorld.class, "complaintButton");
        runUntil(() -> shows(UiDialogParentalGame.getInstance()));
    }

    @Test
    public void backOnABooksPageOpensItsPauseMenuAndBackAgainResumes() {
        AppRun.startToHome();
        // the data files as the content download leaves them, and a bookmark on page 8, which the book dialog resumes
        for (FileHandle file : Gdx.files.internal("aichinese/data").list()) file.copyTo(Gdx.files.local("aichinese/data/" + file.name()));
        GameState.dataStore.saveScene("book61", "8");
        AppRun.toCourseMap();
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu("book61", BookManager.STATUS_INIT).getWorld().getEntity("button");
        float[] at = AppRun.boxCentre(button, "bb_start");
        AppRun.touch(button, at[0], at[1]);
        UiDialogBookmodeGame dialog = UiDialogBookmodeGame.getInstance();
        runUntil(() -> shows(dialog) && dialog.getWorld().isEnabled());
        AppRun.tap(dialog.getWorld(), "btn_resume");
        AiChineseContentGame lesson = AiChineseContentGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == lesson && ((BasePaneWorld) lesson.getWorld()).getCurrentPane() != null
                && !GameContext.game.isTransitioning());
        activity().onBackPressed();
        UiDialogPauseGame pause = UiDialogPauseGame.getInstance();
        runUntil(() -> shows(pause) && pause.getWorld().isWorldStarted());
        assertTrue(lesson.isSuspended());
        activity().onBackPressed();
        runUntil(() -> !shows(pause) && !lesson.isSuspended());
    }

    @Test
    public void backAtHomeShowsTheToastAndASecondWithin3sFinishesTheActivity() {
        AppRun.startToHome();
        runUntil(() -> GameContext.game.getElapsedSeconds() > 1.5f); // the launcher ignores back in its first 1.5 s
        activity().onBackPressed();
        AppRun.frames(1);
        assertEquals("再按一次返回键退出应用程序", ShadowToast.getTextOfLatestToast());
        float first = GameContext.game.getElapsedSeconds();
        runUntil(() -> GameContext.game.getElapsedSeconds() > first + 3);
        activity().onBackPressed(); // more than 3 s later: the toast again
        AppRun.frames(1);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity().isFinishing());
        activity().onBackPressed();
        AppRun.frames(1);
        assertTrue(activity().isFinishing());
    }
}
