package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/** C7, books 19 and 22 (18 and 20 in FinishGamesWTest): from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesW2Test {
    /** Book 19: a tap on the water sends the hook there; three fish of the asked word a level, five levels (a tap on empty water first is a miss). */
    @Test
    public void book19FishTheAskedWords() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book19").getWorld();
        runUntil(() -> field(world, "targetWord") != null && world.isEnabled());
        touch(world.getContent(), 600, 60);
        Entity[] fish = {null};
        for (int i = 0; i < 15; i++) {
            runUntil(() -> {
                String word = field(world, "targetWord");
                fish[0] = world.isEnabled() && ((List<?>) field(world, "caughtFish")).size() < 3 ? world.findEntities(e -> word.equals(e.getTag())
                        && e.isVisible() && Boolean.FALSE.equals(e.getData("SPOOKED")) && Math.abs(e.getBounds().getCenter(new Vector2()).x - 600) < 450).stream().findFirst().orElse(null) : null;
                return fish[0] != null;
            });
            Vector2 at = fish[0].getBounds().getCenter(new Vector2());
            touch(world.getContent(), at.x, at.y);
        }
        FinishRun.finished("book19");
    }

    /** Book 22: the machine's button with the number of adults, then of children, on stage sells them tickets (a wrong number first is refused); the next round is left unanswered until its clock ends the game. */
    @Test
    public void book22TicketsForTheVisitors() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book22").getWorld();
        Predicate<Entity> button = e -> e instanceof SpriteEntity && e.getData(ViewState.VALUE) instanceof Integer && e.isEnabled() && !e.getTouchListeners().isEmpty();
        int sold = 0;
        for (String kind : new String[] {"adult_", "child_"}) {
            Entity[] buttons = new Entity[7]; // by number
            FinishRun.waitFor(world, button, 6).forEach(b -> buttons[(Integer) b.getData(ViewState.VALUE)] = b);
            int count = (int) IntStream.rangeClosed(1, kind.equals("adult_") ? 6 : 4).filter(i -> world.getEntity(kind + i).getX() > 0).count();
            sold += count;
            for (Entity b : kind.equals("adult_") ? List.of(buttons[count % 6 + 1], buttons[count]) : List.of(buttons[count])) {
                FinishRun.waitFor(world, button, 6);
                touch(b, b.getX(), b.getY());
                runUntil(() -> world.findEntities(button::test).isEmpty());
            }
        }
        FinishRun.finished("book22");
        assertEquals("number_" + sold, ((SpineAnimationEntity) world.getEntity("scene_fg")).getSlot("number_1").getAttachment().getName());
    }
}
