package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Predicate;

/**
 * C7, books 60-51 and 30-21: from the book menu (state "finish") the finish box opens the book's finish game by class name;
 * it plays through its own rules to its end, then the game-finish dialog shows and the book has moved to family.
 * Continued in FinishGames4Test and FinishGames5Test, a few books a class (each class runs in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames3Test {
    /** Book 60: a falling umbrella with the actor's word handed to it scores, until the time bar fills; a wrong umbrella first scores nothing. */
    @Test
    public void book60UmbrellasUntilTheBarFills() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book60").getWorld();
        int[] given = {0, 0};
        runUntil(() -> {
            List<Entity> actors = world.findEntities(e -> e.getData(ViewState.INDEX) instanceof String && e.getData(ViewState.FLAG) == Boolean.FALSE);
            if (!actors.isEmpty() && world.isEnabled()) {
                Object word = actors.get(0).getData(ViewState.VALUE);
                for (Entity u : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !e.getTouchListeners().isEmpty())) {
                    if (u.getData(ViewState.VALUE).equals(word) == (given[0] > 0)) {
                        given[given[0] > 0 ? 1 : 0]++;
                        touch(u, u.getX(), u.getY());
                        return false;
                    }
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(given[1] > 1);
        assertEquals(given[1], (int) world.getEntity("score").getData(ViewState.VALUE));
        FinishRun.finished("book60");
    }

    /** Book 59: the claw catches the site of the word on its screen, round after round until the answering time (40 s) is used up; a wrong site first is dropped. */
    @Test
    public void book59ClawCatchesTheShownWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book59").getWorld();
        Predicate<Entity> site = e -> e.getData(ViewState.FLAG) instanceof Boolean && e.getZOrder() > 1 && !e.getTouchListeners().isEmpty(); // caught ones stay at z 1
        int[] taps = {0, 0, 0};
        runUntil(() -> {
            List<Entity> sites = world.findEntities(site::test);
            // the clock runs while the sites wait for a tap: each is tapped after 3 s, while the progress step runs
            if (world.isEnabled() && !sites.isEmpty() && !world.getStages().get(1).isFinished() && ++taps[2] % 190 == 0) {
                Entity pick = sites.stream().filter(e -> e.getData(ViewState.FLAG).equals(taps[0] > 0)).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                if (taps[1] == 0) assertEquals(5, FinishRun.waitFor(world, site, 5).size());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[1] > 1);
        assertEquals("count_" + taps[1] % 10, ((SpineAnimationEntity) world.getEntity("monster")).getSlot("count_1").getAttachment().getName());
        FinishRun.finished("book59");
    }
}
