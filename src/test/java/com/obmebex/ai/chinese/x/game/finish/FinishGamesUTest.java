package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.spine.Bone;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Comparator;

/**
 * C7, books 5-7 (book 9 not: its first-commit AssetInfo is blank where the words and places stand): from the book menu
 * the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to
 * family. Continued in FinishGamesU2Test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesUTest {
    /** Book 5: the arrow keys move the giraffe's head on a 3x2 grid to each of six apples (three rounds of two); the first step goes to a cell without the apple. */
    @Test
    public void book5GiraffeEatsSixApples() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book5").getWorld();
        int[] steps = {0};
        runUntil(() -> {
            if (world.isEnabled() && world.getEntity("btn_up").isVisible()) {
                int apple = field(world, "applePosition");
                Object at = field(world, "currentPosition");
                int x = field(at, "x"), y = field(at, "y"), ax = (apple - 1) % 3 - 1, ay = apple <= 3 ? 1 : 0;
                String key = steps[0]++ == 0 ? (ax == 0 && ay == 1 ? "left" : "up") // a first step away from the apple
                        : y != ay ? (ay > y ? "up" : "down") : ax > x ? "right" : "left";
                Entity button = world.getEntity("btn_" + key);
                // the head's control bone, moved by its tween, stands unsheared on the control point of its cell
                Bone head = ((SpineAnimationEntity) world.getEntity("giraffe")).getBone("control");
                String point = "control_" + (char) ('a' + (int) field(world, "stage")) + "_" + ((y == 1 ? 2 : 5) + x);
                assertTrue(head.getShearX() == 0 && !world.findEntities(e -> String.valueOf(e.getName()).startsWith(point)
                        && e.getPosition().epsilonEquals(head.getX(), head.getY(), 0.01f)).isEmpty());
                touch(button, button.getX(), button.getY());
                return false;
            }
            return world.isQuitRequested(); // the last stage ended
        });
        assertEquals(7, (int) world.getEntity("count").getData(ViewState.VALUE));
        FinishRun.finished("book5");
    }

    /** Book 6: taps on the screen keep the bird at the height of the next bubble, which it bursts, until the bar fills (60 s). */
    @Test
    public void book6BirdBurstsBubbles() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book6").getWorld();
        Entity bird = field(world, "bird");
        Entity[] bubbles = field(world, "bubbles");
        runUntil(() -> {
            if (field(world, "isPlaying")) {
                Entity next = Arrays.stream(bubbles).filter(b -> b.isEnabled() && b.getCenterX() > bird.getX()).min(Comparator.comparing(Entity::getX)).orElse(null);
                if (next != null && bird.getCenterY() > next.getCenterY()) touch(world.getContent(), 600, 400); // the bird flaps up
                return false;
            }
            return world.getStages().get(1).isFinished();
        });
        assertTrue((int) field(world, "score") > 0);
        FinishRun.finished("book6");
    }
}
