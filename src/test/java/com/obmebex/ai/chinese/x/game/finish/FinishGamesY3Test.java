package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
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

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 48, 50: the finish game from the book menu, played by its own rules to the game-finish dialog (book moved to family). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesY3Test {
    /** Book 48: the snake is steered into a bubble of another character first (it stops and shakes), then into the bubble of the asked one, round after round until the bar fills. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book48SnakeEatsTheAskedBubbles() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book48").getWorld();
        Entity head = field(world, "head");
        Entity[] missed = {null};
        runUntil(() -> {
            if (missed[0] != null && !(boolean) field(missed[0], "isCollided") && !world.containsEntity(missed[0])) missed[0] = null; // a round won on the way
            boolean right = missed[0] != null && (boolean) field(missed[0], "isCollided");
            Entity target = missed[0] != null && !right ? missed[0] : world.findEntities(e -> e.getData(ViewState.VALUE) != null
                    && Boolean.valueOf(right).equals(e.getData(ViewState.FLAG)) && !(boolean) field(e, "isCollided")).stream().findFirst().orElse(null);
            if (head.isEnabled() && target != null) {
                if (!right) missed[0] = target;
                for (TouchHandler h : head.getTouchListeners().toArray(new TouchHandler[0])) h.handle(head, TouchManager.TOUCH_DRAG, target.getX(), target.getY(), 0, 0);
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue((boolean) field(missed[0], "isCollided") && (int) field(world, "score") > 0);
        FinishRun.finished("book48");
    }

    /** Book 50: wool balls are dragged onto the ball with the same character (one first onto another character) until the clock ends; then the basket of wool goes into the machine. */
    @Test
    public void book50WoolPairsIntoTheMachine() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book50").getWorld();
        Entity basket = world.getEntity("basket"), machine = world.getEntity("machine");
        int[] drags = {0, 0}; // wrong, right
        runUntil(() -> {
            List<Entity> wool = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && e.getTouchListeners().size() == 4);
            for (Entity other : wool) {
                boolean right = drags[0] > 0;
                if (world.isEnabled() && other != wool.get(0) && other.getData(ViewState.VALUE).equals(wool.get(0).getData(ViewState.VALUE)) == right) {
                    FinishGamesBTest.drag(wool.get(0), other.getX(), other.getY());
                    drags[right ? 1 : 0]++;
                    frames(120); // a child's pace: the clock runs while the balls are matched
                    return false;
                }
            }
            return !basket.getTouchListeners().isEmpty();
        });
        FinishGamesBTest.drag(basket, machine.getX() + 29, machine.getY() - 7.5f);
        runUntil(() -> shows(UiDialogGamefinishGame.getInstance()));
        assertTrue(drags[0] > 0 && drags[1] > 0 && (int) world.getEntity("count").getData(ViewState.VALUE) > 0);
        FinishRun.finished("book50");
    }
}
