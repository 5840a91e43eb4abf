package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.frames;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.ai.chinese.android.start.AppRun;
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

/** C7, books 21, 25, 28: from the book menu (state "finish") the finish game plays through its own rules, then the game-finish dialog shows and the book is in family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesTTest {
    /** Book 21: the ball dragged onto the spoken character's choice (power at least 0.75) scores, until the time bar (40 s of waiting ball) fills; a kick at the other first scores nothing. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void book21KickTheSpokenCharacter() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book21").getWorld();
        Entity ball = world.getEntity("football");
        int[] kicks = {0, 0, 0}; // misses, scoring kicks, frames the ball waited
        runUntil(() -> {
            if (ball.isActive() && world.isEnabled() && !ball.getTouchListeners().isEmpty() && ++kicks[2] % 120 == 0) {
                boolean right = kicks[0] > 0;
                Object target = field(world, "targetWord");
                Entity to = world.getEntity(world.getEntity("select_2").getData(ViewState.VALUE).equals(target) == right ? "select_2" : "select_1");
                int[] events = {TouchManager.TOUCH_DOWN, TouchManager.TOUCH_DRAG, TouchManager.TOUCH_UP};
                for (int i = 0; i < 3; i++) {
                    for (TouchHandler h : ball.getTouchListeners().toArray(new TouchHandler[0])) h.handle(ball, events[i], i == 0 ? ball.getX() : to.getX() + 1, i == 0 ? ball.getY() : to.getY() + 1, 0, 0);
                    frames(1);
                }
                kicks[right ? 1 : 0]++;
                assertTrue(!ball.isActive());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(kicks[1] > 1);
        assertEquals(kicks[1], (int) world.getEntity("score").getData(ViewState.VALUE));
        FinishRun.finished("book21");
    }

    /** Book 28: a second after the cards come, the card of the animal or thing shown is dropped on the board, round after round until the answering time (30 s) is used up; a wrong card first shakes back. */
    @Test
    public void book28CardOfTheThingShown() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book28").getWorld();
        int[] taps = {0, 0, 0};
        runUntil(() -> {
            List<Entity> cards = world.findEntities(e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty());
            if (cards.size() == 4 && world.isEnabled() && !world.getStages().get(1).isFinished() && ++taps[2] % 60 == 0) {
                Entity pick = cards.stream().filter(e -> e.getData(ViewState.FLAG).equals(taps[0] > 0)).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
                return false;
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue(taps[0] == 1 && taps[1] > 1);
        assertEquals(taps[1], (int) field(world, "correctCount"));
        FinishRun.finished("book28");
    }
}
