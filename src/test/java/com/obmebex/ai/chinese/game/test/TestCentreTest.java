package com.obmebex.ai.chinese.game.test;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.obmebex.ai.chinese.android.AiChineseAndroidLauncher;
import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.game.test.ui.game.TestUiGameGame;
import com.obmebex.ai.chinese.x.game.ui.course.UiCourseGame;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.download2.GameContext;
import app.launch.GameState;

/**
 * F9: the test centre in a debug-configured run, started from the launcher activity and then by taps: home, the
 * course map, a book, its menu, then the menu's "测试中心" (book 1) or the book dialog's test button (book 2); the
 * centre lists the book's scenes, review, quiz, finish and family, and an icon opens its game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi", shadows = TestCentreTest.DebugBuild.class,
        instrumentedPackages = {"com.obmebex.ai.chinese.android.AiChineseAndroidLauncher", "com.obmebex.lib.gdx.android.GdxAndroidLauncher"})
public class TestCentreTest {

    /**
     * Stands in for the debug build type: its BuildConfig.BUILD_TYPE is "debug" (this build compiles the release
     * one), which the launcher's configBuildType hands to EnvironmentConfig; that sets DisplayConfig.fullScreen, and
     * the launcher's configureGame then runs ConfigInitializer.applyDevConfig.
     */
    @Implements(AiChineseAndroidLauncher.class)
    public static class DebugBuild {
        @Implementation
        protected void configBuildType() {
            EnvironmentConfig.setEnvironment("debug");
        }
    }

    @Test
    public void bookMenusAndBookDialogsTestCentreOpenTheBooksGames() {
        TestUiGameGame centre = TestUiGameGame.getInstance();
        openBookMenu("book1");
        List<Entity> texts = UiModeGame.getInstance().getWorld().findEntities(e -> e instanceof TextEntity && !e.getTouchListeners().isEmpty());
        AppRun.tap(UiModeGame.getInstance().getWorld(), texts.get(0)); // "测试中心"
        runUntil(() -> GameContext.game.getCurrentGame() == centre && settled() && centre.getArguments()[0].equals("book1"));
        assertEquals(Arrays.asList("scene1", "scene2", "scene3", "scene4", "scene5", "scene6", "scene7", "review", "quiz", "finish", "family"), labels(centre));
        // the game each icon opens, or null where it is refused: the family game (its world's blank colour string,
        // README's Known gaps) throws while the launcher prepares it; so does the quiz (no quiz table for book 1)
        String[] book1 = {"book1.page1.scene", "book1.page2.scene", "book1.page3.scene", "book1.page4.scene", "book1.page5.scene",
                "book1.page6.scene", "book1.page7.scene", "ui.review", null, "book1.finish", null};
        for (int i : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 9}) { // after a refusal the centre takes the next tap
            tapIcon(centre, i, book1[i]);
            backTo(centre);
        }
        backTo(UiCourseGame.getInstance());

        String[] book2 = {"ui.review", null, "book2.finish", "family.find.same"}; // the quiz refused: no quiz table for book 2
        for (int i = 0; i < book2.length; i++) {
            if (!shows(centre)) {
                openBookMenu("book2");
                SpineAnimationEntity button = UiModeGame.getInstance().getWorld().getEntity("button");
                float[] start = AppRun.boxCentre(button, "bb_start");
                AppRun.tapAt(UiModeGame.getInstance().getWorld(), start[0], start[1]);
                UiDialogBookmodeGame dialog = UiDialogBookmodeGame.getInstance();
                runUntil(() -> shows(dialog) && settled() && dialog.getWorld().isEnabled());
                AppRun.tap(dialog.getWorld(), dialog.getWorld().getEntity("btn_test"));
                runUntil(() -> shows(centre) && settled() && centre.getArguments()[0].equals("book2"));
                assertEquals(Arrays.asList("review", "quiz", "finish", "family"), labels(centre)); // book 2 has no pages
            }
            tapIcon(centre, i, book2[i]);
            if (book2[i] != null) backTo(UiCourseGame.getInstance()); // the game was started under the centre and the dialogs
        }
    }

    /** The app from its launcher activity to the course map in a debug build, then the book's menu by a tap on the book. */
    private static void openBookMenu(String book) {
        if (GameContext.game == null || !(GameContext.game.getCurrentGame() instanceof UiCourseGame)) {
            AppRun.startToHome(null);
            AppRun.toCourseMap();
        }
        GameState.dataStore.saveStatus(book, "quiz"); // read: the course map opens its menu
        AppRun.tap(UiCourseGame.getInstance().getWorld(), book);
        UiModeGame menu = UiModeGame.getInstance();
        runUntil(() -> shows(menu) && settled() && menu.getWorld().getEntity("button").isEnabled());
    }

    /**
     * A tap on the icon of the list's index, and the game it opens running; or, for a game refused (null), the switch
     * that the tap starts fails and the launcher hands the centre back.
     */
    private static void tapIcon(TestUiGameGame centre, int index, String game) {
        AppRun.tap(centre.getWorld(), centre.getWorld().findEntity(e -> e instanceof SpriteEntity && Integer.valueOf(index).equals(e.getTag())));
        if (game == null) {
            runUntil(() -> GameContext.game.isTransitioning());
            runUntil(() -> !GameContext.game.isTransitioning() && GameContext.game.getPendingGame() == null);
            assertTrue(shows(centre) && centre.getWorld().isEnabled());
        } else {
            runUntil(() -> GameContext.game.getCurrentGame().getName().equals(game) && settled());
        }
    }

    /** Back, as the centre's back button and the back key go (GameLauncher.goBack), until the game shows with no popup over it. */
    private static void backTo(JadeGame<?, ?> game) {
        runUntil(() -> {
            boolean there = GameContext.game.getCurrentGame() == game && GameContext.game.getPopupGames().isEmpty();
            if (!there && settled()) Gdx.app.postRunnable(GameContext.game::goBack);
            return there && settled();
        });
    }

    /** The names under the icons, in the order of the icons' tags. */
    private static List<String> labels(TestUiGameGame centre) {
        return centre.getWorld().findEntities(e -> e instanceof SpriteEntity && e.getTag() instanceof Integer).stream()
                .sorted((a, b) -> (Integer) a.getTag() - (Integer) b.getTag())
                .map(e -> ((TextEntity) ((ContainerEntity) e.getParent()).getChildren().get(0)).getText()).collect(Collectors.toList());
    }

    private static boolean settled() {
        JadeGame<?, ?> top = GameContext.game.getTopGame();
        return !GameContext.game.isTransitioning() && GameContext.game.getPendingGame() == null && top.getWorld() != null && top.getWorld().isWorldStarted();
    }

}
