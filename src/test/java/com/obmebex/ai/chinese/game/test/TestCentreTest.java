package com.obmebex.ai.chinese.game.test;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.test.ui.game.TestUiGameGame;
import com.obmebex.ai.chinese.x.game.book1.page2.scene.Book1Page2SceneGame;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;

import app.download2.GameContext;
import engine.kit.app.context.book.BookInfoManager;

/** F9: in a debug-configured run the book menu's test centre lists the book's scenes and opens the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class TestCentreTest {
    @Test
    public void testCentreListsScenesAndOpensThePickedOne() throws Exception {
        AppRun.startToHome();
        AppRun.toCourseMap(); // the book menus open over the course map
        DisplayConfig.fullScreen = true; // what the "debug" build environment sets (its servers stay local)
        Method dev = Class.forName("com.obmebex.ai.chinese.android.ConfigInitializer").getDeclaredMethod("applyDevConfig");
        dev.setAccessible(true);
        dev.invoke(null); // as the launcher's configureGame does in a debug build
        try {
            List<Entity> texts = AppRun.openMenu("book1", "init").getWorld().findEntities(e -> e instanceof TextEntity && !e.getTouchListeners().isEmpty());
            touch(texts.get(0), texts.get(0).getCenterX(), texts.get(0).getCenterY());
            TestUiGameGame centre = TestUiGameGame.getInstance();
            runUntil(() -> GameContext.game.getCurrentGame() == centre && !GameContext.game.isTransitioning() && centre.getWorld().isWorldStarted());
            List<Entity> icons = centre.getWorld().findEntities(e -> e instanceof SpriteEntity && e.getTag() instanceof Integer);
            int scenes = BookInfoManager.instance.getBookInfo("book1").getNumScenes();
            assertEquals(scenes + 4, icons.size()); // the scenes, then review, quiz, finish and family
            Entity second = icons.stream().filter(e -> (Integer) e.getTag() == 1).findFirst().get();
            touch(second, second.getCenterX(), second.getCenterY());
            runUntil(() -> GameContext.game.getCurrentGame() instanceof Book1Page2SceneGame); // book 1's pages are scenes of their own
        } finally { // the app's statics outlive the test class
            DisplayConfig.fullScreen = false;
            app.config.GameConfig.debug = false;
        }
    }
}
