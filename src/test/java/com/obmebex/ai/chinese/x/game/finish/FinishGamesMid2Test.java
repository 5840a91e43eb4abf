package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * C7, books 48-41 and 20-13, two a class (each app a test starts stays in the class's JVM): from the book menu (state
 * "finish") the finish box opens the book's finish game by class name; it plays through its own rules to its end, then
 * the game-finish dialog shows and the book has moved to family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesMid2Test {
    /**
     * Book 46: for each wheel of the car the option with the asked word is picked up and let go (the time bar runs only
     * while the three options wait), until the bar fills; a wrong option first goes back and counts nothing.
     */
    @Test
    public void book46WheelsWithTheAskedWords() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book46").getWorld();
        int[] picks = {0, 0};
        runUntil(() -> {
            List<Entity> options = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty());
            if (options.size() == 3 && world.isEnabled()) {
                frames(60);
                boolean right = picks[0] > 0;
                Entity pick = options.stream().filter(e -> e.getData(ViewState.FLAG).equals(right)).findFirst().get();
                if (pick.isEnabled() && world.isEnabled()) {
                    touch(pick, pick.getX(), pick.getY());
                    picks[right ? 1 : 0]++;
                }
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(1, picks[0]);
        assertTrue(picks[1] > 0);
        assertEquals(picks[1], (int) world.getEntity("count").getData(ViewState.VALUE));
        FinishRun.finished("book46");
    }
}
