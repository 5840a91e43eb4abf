package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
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

/** C7, books 41, 42: the finish game from the book menu, played by its own rules to the game-finish dialog (book moved to family). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesYTest {
    /** Book 41: two beans of other words into the juicer (a wrong juice), then the two beans of the asked word, round after round until the clock ends. */
    @Test
    public void book41BeansIntoTheJuicer() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book41").getWorld();
        Entity scene = world.getEntity("scene_fg");
        int[] drops = {0, 0}; // wrong beans, right beans
        runUntil(() -> {
            boolean right = drops[0] >= 2;
            Entity bean = world.findEntities(e -> e.isEnabled() && e.getTouchListeners().size() == 2 && Boolean.valueOf(right).equals(e.getData(ViewState.FLAG)))
                    .stream().findFirst().orElse(null);
            if (world.isEnabled() && bean != null) {
                FinishGamesBTest.drag(bean, scene.getCenterX(), scene.getCenterY());
                drops[right ? 1 : 0]++;
                frames(60); // a child's pace: the clock runs while beans are dropped
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[0] == 2 && (int) world.getEntity("goal").getData(ViewState.VALUE) > 0);
        FinishRun.finished("book41");
    }

    /** Book 42: in each rising row, once on screen, the block of the asked word is tapped, after one wrong block first; then wrong blocks use up the five powers, and no more are taken. */
    @Test
    public void book42BlocksUntilThePowersAreGone() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book42").getWorld();
        int[] taps = {0, 0}; // wrong, right
        runUntil(() -> {
            boolean right = taps[0] == 1 && taps[1] < 3;
            Entity block = world.findEntities(e -> !e.getTouchListeners().isEmpty() && e.getY() > 0 && Boolean.valueOf(right).equals(e.getData(ViewState.FLAG)))
                    .stream().findFirst().orElse(null);
            if (block != null) {
                touch(block, block.getX(), block.getY());
                taps[right ? 1 : 0]++;
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[1] == 3 && (int) AppRun.field(world, "correctCount") == 3);
        assertTrue(world.findEntities(e -> e.hasData("ROW") && !e.getTouchListeners().isEmpty()).isEmpty()); // no row takes taps after the fifth miss
        FinishRun.finished("book42");
    }
}
