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

/** C7, books 21, 25, 28, continued from FinishGamesTTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesT2Test {
    /** Book 25: on each of the six maps the three bubbles of the spoken character are tapped (a wrong bubble first shakes and counts nothing), then Yangyang jumps over the blocks to the next map. */
    @Test
    public void book25JumpOverTheBubblesOfTheWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book25").getWorld();
        int[] taps = {0, 0, 0}; // misses, right taps, frames
        runUntil(() -> {
            Entity pick = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isActive() && e.isEnabled() && !e.getTouchListeners().isEmpty()
                    && e.getData(ViewState.FLAG).equals(taps[0] > 0)).stream().findFirst().orElse(null);
            if (pick != null && world.isEnabled() && ++taps[2] % 30 == 0) {
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] == 1 && taps[1] == 18);
        FinishRun.finished("book25");
    }
}
