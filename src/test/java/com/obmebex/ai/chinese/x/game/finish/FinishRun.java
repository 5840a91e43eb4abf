package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.boxCentre;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.List;
import java.util.function.Predicate;

import app.download2.GameContext;
import app.launch.GameState;

/** The finish games' way in and out, for their tests: the book menu's finish box, and the game-finish dialog with the book moved on. */
public final class FinishRun {

    private FinishRun() {
    }

    public static List<Entity> waitFor(JadeWorld<?, ?> world, Predicate<Entity> which, int count) {
        runUntil(() -> world.findEntities(which::test).size() == count);
        return world.findEntities(which::test);
    }

    public static void finished(String book) {
        runUntil(() -> GameContext.game.getPopupGames().contains(UiDialogGamefinishGame.getInstance()));
        assertEquals("family", GameState.dataStore.getStatus(book));
    }

    /** Starts the app to the course map, opens the book menu over it as the course does, and taps its finish box. */
    public static JadeGame<?, ?> openFinish(String book) {
        AppRun.startToHome();
        AppRun.toCourseMap();
        SpineAnimationEntity button = (SpineAnimationEntity) AppRun.openMenu(book, "finish").getWorld().getEntity("button");
        float[] at = boxCentre(button, "bb_finish");
        touch(button, at[0], at[1]);
        String name = "com.obmebex.ai.chinese.x.game." + book + ".finish.B" + book.substring(1) + "FinishGame";
        runUntil(() -> GameContext.game.getCurrentGame() != null && GameContext.game.getCurrentGame().getClass().getName().equals(name)
                && GameContext.game.getCurrentGame().getWorld().isWorldStarted() && !GameContext.game.isTransitioning());
        return GameContext.game.getCurrentGame();
    }
}
