/*
 * Plays the book 36 finish game by tapping word entities that carry a Boolean FLAG: a false one
 * first, then true ones. It checks that the wrong word comes back and that several right words
 * were dropped before the game-finish dialog shows.
 */
package com.obmebex.ai.chinese.x.game.finish;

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
import java.util.function.Predicate;

/** C7, book 36, continued from FinishGamesDTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesD2Test {
    /** Book 36: both words of the round's answer dropped go into the balloon, round after round until the time bar fills (25 s); a wrong word first goes back. */
    @Test
    public void book36WordsOfTheAnswerIntoTheBalloon() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book36").getWorld();
        // The same test picks the tappable words and, after the miss, counts them back.
        Predicate<Entity> word = e -> e.getData(ViewState.FLAG) instanceof Boolean && e.isEnabled() && !e.getTouchListeners().isEmpty();
        int[] drops = {0, 0};
        runUntil(() -> {
            List<Entity> words = world.findEntities(word::test);
            // Requiring a TRUE word on screen means the filter below always finds a pick once the
            // single wrong tap is done.
            if (world.isEnabled() && words.stream().anyMatch(e -> e.getData(ViewState.FLAG) == Boolean.TRUE)) {
                int before = words.size();
                // drops[0] counts wrong taps and drops[1] right ones, so a FALSE word is picked
                // only until one wrong tap is made.
                Entity w = words.stream().filter(e -> e.getData(ViewState.FLAG).equals(drops[0] > 0)).findFirst().get();
                drops[drops[0] > 0 ? 1 : 0]++;
                touch(w, w.getX(), w.getY());
                // Only before any right drop: the missed word must return, so the count waited for
                // must equal the count before the tap.
                if (drops[1] == 0) assertEquals(before, FinishRun.waitFor(world, word, before).size());
            }
            return AppRun.shows(UiDialogGamefinishGame.getInstance());
        });
        // More than three right drops means several rounds were played before the time bar filled.
        assertTrue(drops[1] > 3);
        FinishRun.finished("book36");
    }
}
