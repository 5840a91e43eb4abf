package com.obmebex.ai.chinese.x.game.finish;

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

/** C7, book 24 (books 25-27 not yet): from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesBTest {
    /** A drag of an entity's own handlers from its position to (x, y). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void drag(Entity e, float x, float y) {
        float[][] at = {{e.getX(), e.getY()}, {x, y}, {x, y}};
        int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
        for (int i = 0; i < 3; i++) {
            for (TouchHandler h : e.getTouchListeners().toArray(new TouchHandler[0])) h.handle(e, events[i], at[i][0], at[i][1], 0, 0);
            frames(1);
        }
    }

    /** Book 24: each leaf is dragged onto the dustpan with its word, round after round until the time bar fills; a leaf first dropped on another word comes back. */
    @Test
    public void book24LeavesIntoTheirDustpans() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book24").getWorld();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> leaves = world.findEntities(e -> !e.isDisposed() && e.isEnabled() && e.getTouchListeners().size() == 2 && e.getData(ViewState.ORG_POSITION) != null);
            List<Entity> pans = world.findEntities(e -> e.isEnabled() && e.isVisible() && e.getData(ViewState.VALUE) != null && e.getData(ViewState.ORG_POSITION) == null);
            if (!leaves.isEmpty() && !pans.isEmpty() && world.isEnabled()) {
                Entity leaf = leaves.get(0);
                boolean right = drops[0] > 0;
                for (Entity pan : pans) {
                    if (pan.getData(ViewState.VALUE).equals(leaf.getData(ViewState.VALUE)) == right) {
                        drag(leaf, pan.getCenterX(), pan.getCenterY());
                        drops[right && !leaf.isEnabled() ? 1 : 0]++;
                        frames(right ? 40 : 90); // each leaf settles on its dustpan (0.5 s) before the next is taken
                        return false;
                    }
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 5);
        FinishRun.finished("book24");
    }
}
