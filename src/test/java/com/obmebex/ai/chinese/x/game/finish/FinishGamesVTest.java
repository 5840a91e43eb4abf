package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** C7, books 11-15: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesVTest {
    /** Book 11: each mark on the piece's road painted from the bucket of its colour, for three pieces; a wrong bucket first leaves the mark to paint again. */
    @Test
    public void book11PaintTheRoadsHome() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book11").getWorld();
        int[] taps = {0, 0}; // misses, right taps
        runUntil(() -> {
            List<Entity> marks = field(world, "hintEntities");
            int at = field(world, "matchedCount");
            if (world.isEnabled() && at < marks.size()) {
                Object colour = marks.get(at).getData("view_state_key_entity_word");
                for (String c : new String[] {"blue", "red", "white", "black"}) {
                    if (c.equals(colour) == (taps[0] > 0)) {
                        taps[taps[0] > 0 ? 1 : 0]++;
                        Entity bucket = world.getEntity("bucket_" + c);
                        touch(bucket, bucket.getCenterX(), bucket.getCenterY());
                        return false;
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] == 1 && taps[1] >= 3); // a mark or more on each of three roads
        FinishRun.finished("book11");
    }

    /** Book 13: cleansers dragged onto the dishes with their word while the bar runs (60 s); a wrong cleanser first goes back. */
    @Test
    public void book13WashTheDishesOnTheBelts() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book13").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> dishes = world.findEntities(e -> e.getType() == 2 && e.getData("VIEW_STATE_KEY_DISH_WORD") != null && e.getX() < 1100);
            if (world.isEnabled() && !dishes.isEmpty()) {
                Entity dish = dishes.get(0);
                boolean right = drops[0] > 0;
                for (Entity c : world.findEntities(e -> e.getData("VIEW_STATE_CLEANSER_KEY_WORD") != null && e.isDraggable())) {
                    if (c.getData("VIEW_STATE_CLEANSER_KEY_WORD").equals(dish.getData("VIEW_STATE_KEY_DISH_WORD")) == right) {
                        drops[right ? 1 : 0]++;
                        FinishGamesBTest.drag(c, dish.getX(), dish.getY());
                        return false;
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[0] == 1 && drops[1] > 1);
        assertEquals(drops[1], (int) field(world, "correctCount"));
        FinishRun.finished("book13");
    }

    /** Book 15 (played to its end in FinishGamesV2Test): only wrong floors pressed, so the clock runs out while one is refused; the lift then takes no press again. */
    @Test
    public void book15ClockRunsOutWhileAFloorIsRefused() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book15").getWorld();
        JadeStage questions = world.getStages().get(0);
        runUntil(() -> {
            if (shows(UiDialogGamefinishGame.getInstance())) {
                return true;
            }
            assertFalse(questions.isFinished() && world.isEnabled());
            if (world.isEnabled()) {
                Map<Slot, String> buttons = field(world, "buttonAnswers");
                Slot button = buttons.keySet().stream().filter(s -> !buttons.get(s).equals(field(world, "currentAnswer"))).findFirst().get();
                Rectangle r = SpineAnimationEntity.getSlotBounds(button);
                touch(world.getContent(), r.x + r.width / 2, r.y + r.height / 2);
            }
            return false;
        });
        FinishRun.finished("book15");
    }
}
