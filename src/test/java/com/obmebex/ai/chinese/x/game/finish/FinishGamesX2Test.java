package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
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
import java.util.List;
import java.util.Set;

/** C7, books 27 and 37: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesX2Test {
    /** Book 27: each round two of three bottles are tapped away, leaving the one with the asked word for the actor to drink, until five are right; the first round leaves a wrong one. */
    @Test
    public void book27LeaveTheBottleWithTheWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book27").getWorld();
        int[] rounds = {0};
        runUntil(() -> {
            List<Entity> bottles = world.findEntities(e -> e.isEnabled() && e.getData(ViewState.FLAG) instanceof Boolean && !e.getTouchListeners().isEmpty());
            if (bottles.size() == 3 && world.isEnabled()) {
                boolean miss = rounds[0]++ == 0;
                bottles.sort((a, b) -> Boolean.compare((Boolean) b.getData(ViewState.FLAG), (Boolean) a.getData(ViewState.FLAG))); // the right bottle first
                for (Entity bottle : miss ? bottles.subList(0, 2) : bottles.subList(1, 3)) touch(bottle, bottle.getX(), bottle.getY());
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertEquals(6, rounds[0]);
        assertEquals(5, (int) field(world, "correctCount"));
        FinishRun.finished("book27");
    }

    /** Book 37: the drifting blocks with the asked word are tapped, one with another word first, until the 60 s timer runs out; each hit counts toward the rank. */
    @Test
    public void book37TapTheBlocksWithTheWord() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book37").getWorld();
        Set<Entity> tapped = new HashSet<>();
        int[] taps = {0, 0};
        runUntil(() -> {
            for (Entity block : world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !e.getTouchListeners().isEmpty() && !tapped.contains(e))) {
                boolean right = block.getData(ViewState.VALUE).equals(field(world, "targetWord"));
                if (world.isEnabled() && right == (taps[0] > 0)) {
                    tapped.add(block);
                    taps[right ? 1 : 0]++;
                    touch(block, block.getX(), block.getY());
                    return false;
                }
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] == 1 && taps[1] > 1);
        assertEquals(taps[1], (int) field(world, "correctCount"));
        FinishRun.finished("book37");
    }
}
