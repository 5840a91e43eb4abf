package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.PolygonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Comparator;
import java.util.List;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 10 and 1: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesSTest {
    /** A drag of an entity's own handlers from its centre to (x, y). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void drag(Entity e, float x, float y) {
        int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
        float[][] at = {{e.getCenterX(), e.getCenterY()}, {x, y}, {x, y}};
        for (int i = 0; i < 3; i++) {
            for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, events[i], at[i][0], at[i][1], 0, 0);
            frames(1);
        }
    }

    /** Book 10: every food dragged onto the plate of the family member it names, cart by cart; one food first onto another plate is shaken back. */
    @Test
    public void book10FoodForTheFamily() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book10").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> plates = world.findEntities(e -> e instanceof PolygonEntity && e.getData(ViewState.VALUE) != null);
            for (Entity food : world.findEntities(e -> e instanceof SpineAnimationEntity && e.getData(ViewState.FLAG) == Boolean.FALSE && e.isEnabled() && !e.getTouchListeners().isEmpty())) {
                Entity right = plates.stream().filter(p -> p.getData(ViewState.VALUE).equals(food.getData(ViewState.VALUE))).findFirst().get();
                Entity plate = drops[1] > 0 ? right : plates.stream().max(Comparator.comparing(p -> Math.abs(p.getCenterX() - right.getCenterX()))).get(); // a miss far from its plate first
                drops[drops[1] > 0 ? 0 : 1]++;
                drag(food, plate.getCenterX(), plate.getCenterY());
                frames(90); // fed, or shaken back home (1.2 s)
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(5, drops[0]);
        FinishRun.finished("book10");
    }

    /** Book 1: clothes of the sizes the customers ask for dragged onto them until the answering time (25 s) runs out; a wrong size first is shaken back. */
    @Test
    public void book1ClothesUntilTheTimeRunsOut() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book1").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            for (Entity actor : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof List && e.isVisible() && world.isEnabled())) {
                for (Entity cloth : world.findEntities(e -> e.hasTag("cloth") && e.isEnabled() && !e.getTouchListeners().isEmpty())) {
                    if (((List<?>) actor.getData(ViewState.VALUE)).contains(cloth.getData(ViewState.VALUE)) == (drops[1] > 0)) {
                        drops[drops[1] > 0 ? 0 : 1]++;
                        drag(cloth, actor.getCenterX(), actor.getCenterY());
                        return false;
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[0] > 1);
        FinishRun.finished("book1");
    }
}
