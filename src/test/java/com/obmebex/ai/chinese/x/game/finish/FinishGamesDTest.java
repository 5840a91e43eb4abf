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

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 34 and 35: the finish game from the book menu, played through its own rules to the game-finish dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesDTest {
    /** Book 34: a falling cloud turned upright by taps (90 degrees each) before its drop ends lands in its basket and scores; the first one, left turned, is dismissed. */
    @Test
    public void book34CloudsTurnedUprightLand() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book34").getWorld();
        Set<Entity> seen = new LinkedHashSet<>(), upright = new HashSet<>();
        runUntil(() -> {
            for (Entity e : world.findEntities(e -> e instanceof SpineAnimationEntity && !e.getTouchListeners().isEmpty())) {
                SpineAnimationEntity cloud = (SpineAnimationEntity) e;
                seen.add(cloud);
                if (cloud == seen.iterator().next()) continue; // the first is left turned: a miss
                if (cloud.getBone("control").getRotation() == 0) upright.add(cloud);
                else if (cloud.isEnabled() && world.isEnabled()) touch(cloud, cloud.getX(), cloud.getY());
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        // turned clouds are dismissed; upright ones lie in their baskets (a full basket is cleared), as many as the baskets count
        List<Entity> left = world.findEntities(seen::contains);
        assertTrue(upright.size() > 3 && !upright.contains(seen.iterator().next()) && upright.containsAll(left));
        assertEquals(left.size(), world.findEntities(e -> e.getData(ViewState.ASSOCIATE) instanceof Integer).stream().mapToInt(e -> (Integer) e.getData(ViewState.ASSOCIATE)).sum());
        FinishRun.finished("book34");
    }

    /** Book 35: the bubble of the asked word dragged onto the bag is eaten, round after round until the time bar fills (30 s); a wrong bubble dropped on it first goes back. */
    @Test
    public void book35BubbleOfTheWordIntoTheBag() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book35").getWorld();
        Entity bag = world.getEntity("bag");
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> bubbles = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty());
            if (world.isEnabled() && bag.isEnabled() && bubbles.size() == 6) {
                Entity b = bubbles.stream().filter(e -> e.getData(ViewState.FLAG).equals(drops[0] > 0)).findFirst().get();
                drops[drops[0] > 0 ? 1 : 0]++;
                for (int ev : new int[]{TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP}) {
                    float x = ev == TouchManager.TOUCH_DOWN ? b.getX() : bag.getX(), y = ev == TouchManager.TOUCH_DOWN ? b.getY() : bag.getY();
                    for (TouchHandler h : b.getTouchListeners().toArray(new TouchHandler[0])) h.handle(b, ev, x, y, 0, 0);
                }
                if (drops[1] == 0) assertEquals(6, FinishRun.waitFor(world, e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled(), 6).size());
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 1);
        FinishRun.finished("book35");
    }
}
