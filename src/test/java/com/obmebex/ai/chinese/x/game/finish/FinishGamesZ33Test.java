package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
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

/** C7, book 33: from the book menu the finish box opens the book's finish game; played to its end, the game-finish dialog shows and the book moves to family. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesZ33Test {
    /** Book 33: the door's words are tapped on the buttons in their order, one each 90 frames, round after round until the progress bar fills; a wrong word first keeps the question. */
    @Test
    public void book33WordsOpenTheDoorInOrder() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book33").getWorld();
        Object[] round = {null};
        int[] taps = {0, 0, 0, 0}; // wrong, right, right this round, frames
        runUntil(() -> {
            String[] answers = field(world, "answers");
            if (answers != round[0]) {
                round[0] = answers;
                taps[2] = 0;
            }
            List<Entity> buttons = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && !e.getTouchListeners().isEmpty());
            if (world.isEnabled() && buttons.size() == 6 && taps[2] < answers.length && ++taps[3] % 90 == 0) {
                boolean right = taps[0] > 0;
                for (Entity b : buttons) {
                    if (b.getData(ViewState.VALUE).equals(answers[taps[2]]) == right) {
                        taps[right ? 1 : 0]++;
                        taps[2] += right ? 1 : 0;
                        touch(b, b.getX(), b.getY());
                        return false;
                    }
                }
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        assertTrue((int) field(world, "roundIndex") >= 6); // rounds won, not timed out (12 s each)
        FinishRun.finished("book33");
    }
}
