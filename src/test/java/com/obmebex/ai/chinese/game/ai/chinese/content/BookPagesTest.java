package com.obmebex.ai.chinese.game.ai.chinese.content;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;

import com.obmebex.ai.chinese.android.start.AppRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.log.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * Books 2-60 through the page engine, as the course opens a unit (BookNavigator.openUnit): the content game builds
 * the book's question class by name; a book without one is refused (the error is logged and the game never shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookPagesTest {
    @Test
    public void bookWithoutQuestionClassIsRefused() {
        AppRun.startToHome(); // the course opens units once the home screen is up
        LogConfig.captureErrors = true;
        // book2 has no question class (com.obmebex.ai.chinese.game.ai.chinese.content.question.Book2Question)
        GameState.assets.openUnit("book2", "0");
        runUntil(() -> ExceptionHandler.getLastError() != null && !GameContext.game.isTransitioning());
        // logged last: what the missing class leads to (prepareGame's null question), which the launcher's error path drops
        assertTrue(String.valueOf(ExceptionHandler.getLastError()), ExceptionHandler.getLastError() instanceof NullPointerException);
        assertFalse(GameContext.game.getCurrentGame() instanceof AiChineseContentGame);
    }
}
