package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.shape.PolygonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** C7, books 18 and 20 (22 in FinishGamesW2Test): from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesWTest {
    /** Book 18: at each gap in the road the word asked is tapped among four (a wrong one first blows up), nine gaps to the end. */
    @Test
    public void book18WordsFillTheRoad() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book18").getWorld();
        int[] taps = {0, 0};
        runUntil(() -> {
            for (Entity w : world.findEntities(e -> e.isVisible() && e.getData(ViewState.FLAG) instanceof Boolean && !e.getTouchListeners().isEmpty())) {
                if (world.isEnabled() && w.getData(ViewState.FLAG).equals(taps[0] > 0)) {
                    taps[taps[0] > 0 ? 1 : 0]++;
                    touch(w, w.getX(), w.getY());
                    return false;
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(9, taps[1]);
        FinishRun.finished("book18");
    }

    /** Book 20: each seedling in the basket is dragged into the field of the basket's word, round after round until the time bar fills or all are planted; one first dropped on another field comes back. */
    @Test
    public void book20SeedlingsIntoTheirFields() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book20").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> seedlings = world.findEntities(e -> e instanceof SpriteEntity && e.isEnabled() && !e.getTouchListeners().isEmpty() && e.getData(ViewState.VALUE) instanceof String);
            if (!seedlings.isEmpty() && world.isEnabled()) {
                Entity seedling = seedlings.get(0);
                for (Entity field : world.findEntities(e -> e instanceof PolygonEntity && e.getData(ViewState.VALUE) != null)) {
                    if (field.getData(ViewState.VALUE).equals(seedling.getData(ViewState.VALUE)) == (drops[0] > 0)) {
                        Vector2 to = ((PolygonEntity) field).getShape().getBoundingRectangle().getCenter(new Vector2()).sub(seedling.getAnchorPosition(17, 80)).add(seedling.getPosition());
                        drops[drops[0] > 0 ? 1 : 0]++;
                        FinishGamesBTest.drag(seedling, to.x, to.y);
                        return false;
                    }
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 5);
        assertEquals(drops[1], (int) field(world, "score"));
        FinishRun.finished("book20");
    }
}
