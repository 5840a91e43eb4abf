package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 51 and 47: from the book menu to the game-finish dialog (see FinishGames2Test). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesRTest {
    /** Book 51: a character is shot from the sling each round while the rows of characters come down, until they pass the line. */
    @Test
    public void book51ShootsUntilTheRowsPassTheLine() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book51").getWorld();
        Entity sling = world.getEntity("sling");
        int[] shots = {0};
        runUntil(() -> {
            if (world.isEnabled() && sling.isEnabled() && !sling.getTouchListeners().isEmpty() && !world.getStages().get(2).isFinished()) {
                shots[0]++;
                touch(sling, sling.getX() + 40 * (shots[0] % 3 - 1), sling.getY() + 300);
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(shots[0] > 1);
        FinishRun.finished("book51");
    }

    /** Book 47: a wrong board dragged to the ladder drops the ant; each right one makes it climb a rung; rounds go on until the 30 s timer. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book47AntClimbsOnTheRightBoard() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book47").getWorld();
        int[] drags = {0, 0}; // wrong, right
        Set<Entity> done = new HashSet<>();
        runUntil(() -> {
            boolean right = drags[0] > 0;
            for (Entity b : world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isDraggable() && e.isVisible() && !e.getTouchListeners().isEmpty())) {
                if (world.isEnabled() && b.getData(ViewState.FLAG).equals(right) && drags[1] < 3 && done.add(b)) {
                    int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
                    for (int i = 0; i < 3; i++) {
                        for (TouchHandler h : b.getTouchListeners().toArray(new TouchHandler[0])) h.handle(b, events[i], b.getX(), b.getY() + 40 * i, 0, 0);
                        frames(1);
                    }
                    drags[right ? 1 : 0]++;
                    frames(250); // the ant climbs (or falls) and the rows scroll up
                    return false;
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(3, (int) field(world, "currentIndex"));
        FinishRun.finished("book47");
    }
}
