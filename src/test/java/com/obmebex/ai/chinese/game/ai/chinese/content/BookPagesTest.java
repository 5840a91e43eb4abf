package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.ai.chinese.android.start.GlSurface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obmebex.ai.chinese.android.AiChineseActivity;
import com.obmebex.ai.chinese.android.R;
import com.obmebex.gdx.config.LogConfig;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.lib.gdx.android.UserAgreementActivity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.download2.GameContext;
import com.obmebex.ai.chinese.game.ui.home.UiHomeGame;
import org.robolectric.shadows.ShadowMediaPlayer;
import app.launch.GameState;

/**
 * Books 2-60 through the page engine, as the course opens a unit (BookNavigator.openUnit): the content game builds
 * the book's question class by name; a book without one is refused (the error is logged and the game never shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class BookPagesTest {
    private GL10 gl;

    @Test
    public void bookWithoutQuestionClassIsRefused() {
        startApp();
        LogConfig.captureErrors = true;
        // book2 has no question class (com.obmebex.ai.chinese.game.ai.chinese.content.question.Book2Question)
        GameState.assets.openUnit("book2", "0");
        long end = System.currentTimeMillis() + 5000;
        runUntil(() -> System.currentTimeMillis() > end, 60000);
        assertTrue(String.valueOf(ExceptionHandler.getLastError()),
                ExceptionHandler.getLastError().getMessage().startsWith("cannot create object from reflection"));
        assertFalse(GameContext.game.getCurrentGame() instanceof AiChineseContentGame);
    }

    private void startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.agree).performClick();
        Intent next = shadowOf(agreement).getNextStartedActivity();
        Robolectric.buildActivity(AiChineseActivity.class, next).setup();
        EnvironmentConfig.setEnvironment("local");
        gl = GlSurface.start();
        // the course opens units once the home screen is up
        runUntil(() -> GameContext.game != null && GameContext.game.getCurrentGame() instanceof UiHomeGame, 60000);
    }

    private void runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        while (!done.getAsBoolean()) {
            graphics.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; game: " + GameContext.game.getCurrentGame());
            }
            SystemClock.sleep(16);
        }
    }
}
