package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.shows;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish.UiDialogGamefinishGame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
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

import app.touch.TouchHandler;
import touch.TouchManager;

/** C7, books 55 and 39: from the book menu to the game-finish dialog (see FinishGames2Test). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesR2Test {
    /** Book 55: a second after the serve, the racket of the shooter's character is tapped and scores, until the answering time (25 s) is used up; a wrong racket first scores nothing. */
    @Test
    public void book55RacketOfTheServedCharacter() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book55").getWorld();
        Entity shooter = world.getEntity("shooter");
        int[] taps = {0, 0, 0};
        runUntil(() -> {
            List<Entity> rackets = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !e.getTouchListeners().isEmpty());
            if (rackets.size() == 2 && !world.getStages().get(1).isFinished() && ++taps[2] % 60 == 0) {
                Entity pick = rackets.stream().filter(e -> e.getData(ViewState.VALUE).equals(shooter.getData(ViewState.VALUE)) == taps[0] > 0).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[1] > 1);
        assertEquals(taps[1], (int) world.getEntity("score").getData(ViewState.VALUE));
        FinishRun.finished("book55");
    }

    /** Book 39: each round the three copies of the asked word are dragged onto the three waiting snails, until the timer (40 s) runs out; a look-alike word dragged first is sent back. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book39WordsOntoTheSnails() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book39").getWorld();
        int[] drops = {0, 0};
        Set<Entity> done = new HashSet<>(); // a word put on a snail stays there
        runUntil(() -> {
            List<Entity> snails = world.findEntities(e -> e instanceof SpineAnimationEntity && e.getData(ViewState.ORG_POSITION) != null && e.getData(ViewState.FLAG) == Boolean.FALSE);
            List<Entity> words = world.findEntities(e -> e.getData(ViewState.FLAG) == (Boolean) (drops[0] > 0) && e.getData(ViewState.VALUE) instanceof String
                    && e.isEnabled() && !e.getTouchListeners().isEmpty() && !done.contains(e));
            if (world.isEnabled() && !snails.isEmpty() && !words.isEmpty()) {
                Entity w = words.get(0), s = snails.get(0);
                float[][] at = {{w.getCenterX(), w.getCenterY()}, {s.getCenterX(), s.getCenterY()}, {s.getCenterX(), s.getCenterY()}};
                int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
                for (int i = 0; i < 3; i++) {
                    for (TouchHandler h : w.getTouchListeners().toArray(new TouchHandler[0])) h.handle(w, events[i], at[i][0], at[i][1], 0, 0);
                    frames(1);
                }
                if (drops[0] > 0) done.add(w);
                drops[drops[0] > 0 ? 1 : 0]++;
                frames(20);
                return false;
            }
            return shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(drops[1] > 3);
        FinishRun.finished("book39");
    }
}
