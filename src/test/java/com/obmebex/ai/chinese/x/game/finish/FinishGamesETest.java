package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;
import app.touch.TouchHandler;
import touch.TouchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** C7, book 38: its finish game opened from the book menu, played through its own rules to its end, then the game-finish dialog and family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesETest {
    /** Book 38: each walking monster is dragged onto the button of its word before it reaches the flower, until the timer runs out; the first goes to a wrong word and walks on. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book38DragMonstersToTheirWords() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book38").getWorld();
        int[] drops = {0, 0};
        Set<Entity> done = new HashSet<>(); // a monster dropped on its word walks to it and goes
        runUntil(() -> {
            List<Entity> words = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && e.getTouchListeners().isEmpty());
            for (Entity m : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && e.getTouchListeners().size() > 1 && e.isEnabled() && e.isActive() && !done.contains(e))) {
                if (!world.isEnabled()) break;
                Entity w = words.stream().filter(e -> e.getData(ViewState.VALUE).equals(m.getData(ViewState.VALUE)) == (drops[0] > 0)).findFirst().get();
                float[][] at = {{m.getCenterX(), m.getCenterY()}, {w.getCenterX(), w.getCenterY()}, {w.getCenterX(), w.getCenterY()}};
                int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
                for (int i = 0; i < 3; i++) {
                    for (TouchHandler h : m.getTouchListeners().toArray(new TouchHandler[0])) h.handle(m, events[i], at[i][0], at[i][1], 0, 0);
                    frames(1);
                }
                if (drops[0] > 0) done.add(m);
                drops[drops[0] > 0 ? 1 : 0]++;
                frames(40);
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 1);
        FinishRun.finished("book38");
    }

    /** Book 38: no monster is caught, so the fifth at the flower fails the round before the timer runs out, and the game still ends. */
    @Test
    public void book38FiveMissesEndTheGame() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book38").getWorld();
        runUntil(() -> AppRun.shows(UiDialogGamefinishGame.getInstance()));
        assertEquals(5, (int) field(world, "wrongCount"));
        FinishRun.finished("book38");
    }
}
