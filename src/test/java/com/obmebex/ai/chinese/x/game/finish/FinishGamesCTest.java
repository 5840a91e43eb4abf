package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C7, books 54-51: each finish game opened from the book menu, played through its own rules to its end, then the game-finish dialog and family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesCTest {
    /** Book 54: the sling shoots a carrot each round, pulled back and let go, until the progress bar (60 s of loaded sling) fills. */
    @Test
    public void book54SlingShootsUntilTheBarFills() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book54").getWorld();
        Entity sling = world.getEntity("sling");
        int[] shots = {0};
        runUntil(() -> {
            if (world.isEnabled() && !sling.getTouchListeners().isEmpty() && sling.getData(ViewState.ATTACHMENT) != null && !world.getStages().get(1).isFinished()) {
                shots[0]++;
                touch(sling, sling.getX() + 40 * (shots[0] % 3 - 1), 0);
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(shots[0] > 1);
        FinishRun.finished("book54");
    }

    /** Book 53: the chameleon jumps onto the block whose colour word is tapped, round after round until its power is used up or the time bar (30 s) fills; a wrong word first costs a power. */
    @Test
    public void book53ChameleonJumpsToTheColourTapped() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book53").getWorld();
        int[] taps = {0, 0};
        runUntil(() -> {
            for (Entity e : world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && e.isVisible() && !e.getTouchListeners().isEmpty())) {
                if (world.isEnabled() && e.getData(ViewState.FLAG).equals(taps[0] > 0) && !world.getStages().get(1).isFinished()) {
                    taps[taps[0] > 0 ? 1 : 0]++;
                    touch(e, e.getX(), e.getY());
                    return false;
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[1] > 1);
        FinishRun.finished("book53");
    }
}
