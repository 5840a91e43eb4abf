package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.spine.AnimationState;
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

import java.util.Arrays;
import java.util.List;

/**
 * C7, books 60-51 and 30-21, continued from FinishGames3Test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGames4Test {
    /** Book 58: the arrow buttons fly the bird over the grid to the house of its word: three lefts, two ups, then up and right in turn, where an up under a wrong house is a miss; until the answering time (60 s) is used up. */
    @Test
    public void book58BirdFliesToTheHouseOfItsWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book58").getWorld();
        List<String> arrows = Arrays.asList("right", "left", "down", "up");
        Entity[] bird = {null};
        int[] step = {0, 0};
        runUntil(() -> {
            List<Entity> birds = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !arrows.contains(e.getData(ViewState.VALUE)));
            Entity up = world.findEntities(e -> "up".equals(e.getData(ViewState.VALUE))).get(0);
            if (world.isEnabled() && !world.getStages().get(1).isFinished() && birds.size() == 1 && !up.getTouchListeners().isEmpty()) {
                if (birds.get(0) != bird[0]) {
                    bird[0] = birds.get(0);
                    step[0] = 0;
                    step[1]++;
                }
                String arrow = step[0] < 3 ? "left" : step[0] < 5 || step[0] % 2 == 1 ? "up" : "right";
                step[0]++;
                Entity button = world.findEntities(e -> arrow.equals(e.getData(ViewState.VALUE))).get(0);
                touch(button, button.getX(), button.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        int count = world.getEntity("progress").getData(ViewState.VALUE);
        assertTrue(count > 1 && count >= step[1] - 1 && count <= step[1]);
        FinishRun.finished("book58");
    }

    /**
     * Book 60: left alone until the time bar fills, the game ends only after the ribbon has played (the fail voice and
     * the actor's exit both moved the stages on, cutting it short). Here rather than in FinishGames3Test, whose
     * book 60 game, played a second time in one JVM, gets no umbrella after the first answer.
     */
    @Test
    public void book60RibbonPlaysOutBeforeTheEnd() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book60").getWorld();
        SpineAnimationEntity ribbon = (SpineAnimationEntity) world.getEntity("ribbon");
        runUntil(world::isQuitRequested);
        AnimationState.TrackEntry effect = ribbon.getTrackEntry(0);
        assertTrue(effect == null || effect.isComplete());
        FinishRun.finished("book60");
    }
}
