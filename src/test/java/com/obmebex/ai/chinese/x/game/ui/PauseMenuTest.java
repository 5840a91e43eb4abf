package com.obmebex.ai.chinese.x.game.ui;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.context.game.BaseAiChineseGameWorld;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;
import app.launch.GameState;

/** B5: in a running lesson, the back button freezes it under the pause menu, whose resume button lets it run on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class PauseMenuTest {
    @Test
    public void backButtonOfALessonOpensThePauseMenuAndResumeRunsOn() throws Exception {
        AppRun.startToHome();
        // the data files as the content download leaves them in local storage
        for (FileHandle file : Gdx.files.internal("aichinese/data").list()) file.copyTo(Gdx.files.local("aichinese/data/" + file.name()));
        GameState.assets.openUnit("book61", "8"); // as the course opens a unit
        AiChineseContentGame lesson = AiChineseContentGame.getInstance();
        runUntil(() -> GameContext.game.getCurrentGame() == lesson && ((BasePaneWorld) lesson.getWorld()).getCurrentPane() != null
                && !GameContext.game.isTransitioning());
        AppRun.frames(40); // the button takes touches once the page's entities are ready and its tap delay has passed
        AppRun.tap(lesson.getWorld(), BaseAiChineseGameWorld.class, "backButton");
        UiDialogPauseGame pause = UiDialogPauseGame.getInstance();
        runUntil(() -> shows(pause) && pause.getWorld().buttons.get(1).isEnabled());
        assertTrue(lesson.isSuspended());
        AppRun.tap(pause.getWorld(), pause.getWorld().buttons.get(1)); // options home, resume
        runUntil(() -> !shows(pause) && !lesson.isSuspended());
    }
}
