package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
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

import java.util.List;

/**
 * C7, books 60-51 and 30-21, continued from FinishGames3Test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames5Test {
    /** Book 30: the character that ends the word is dropped into the box, round after round until five are right; a wrong one first does not count. */
    @Test
    public void book30FiveRightEndsTheGame() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book30").getWorld();
        int[] taps = {0, 0};
        runUntil(() -> {
            List<Entity> options = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty());
            if (options.size() == 4) {
                Entity pick = options.stream().filter(e -> e.getData(ViewState.FLAG).equals(taps[0] > 0)).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(5, taps[1]);
        FinishRun.finished("book30");
    }

    /** Book 29: a second after the bees come, the bee of the cable car's character is tapped, round after round until the answering time (20 s) is used up; a wrong bee first flies back. */
    @Test
    public void book29BeeOfTheCableCarCharacter() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book29").getWorld();
        int[] taps = {0, 0, 0};
        runUntil(() -> {
            List<Entity> bees = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty());
            if (bees.size() == 3 && !world.getStages().get(0).isFinished() && ++taps[2] % 60 == 0) {
                Entity pick = bees.stream().filter(e -> e.getData(ViewState.FLAG).equals(taps[0] > 0)).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[1] > 1);
        FinishRun.finished("book29");
    }
}
