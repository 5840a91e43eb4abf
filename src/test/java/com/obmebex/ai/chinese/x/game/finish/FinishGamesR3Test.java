package com.obmebex.ai.chinese.x.game.finish;

import static com.obmebex.ai.chinese.android.start.AppRun.field;
import static com.obmebex.ai.chinese.android.start.AppRun.runUntil;
import static com.obmebex.ai.chinese.android.start.AppRun.touch;
import static org.junit.Assert.assertEquals;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** C7, book 45: from the book menu to the game-finish dialog (see FinishGames2Test). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-land-mdpi")
public class FinishGamesR3Test {
    /** Book 45: the fish of the spoken character is bagged into the cart (a wrong fish first swims back), three times; then the answering time (60 s) runs out on the open question. */
    @Test
    @SuppressWarnings("unchecked")
    public void book45FishOfTheSpokenCharacter() {
        JadeWorld<?, ?> world = FinishRun.openFinish("book45").getWorld();
        int[] taps = {0, 0, 0}; // wrong, right, frames with fish to pick (a tap every 30)
        runUntil(() -> {
            List<Entity> fishes = world.findEntities(e -> e.getData(ViewState.VALUE) instanceof String && e.isEnabled() && e.isVisible() && !e.getTouchListeners().isEmpty());
            if (!fishes.isEmpty() && ++taps[2] % 30 == 0) {
                String word = ((List<String>) field(world, "wordQueue")).get((int) field(world, "score") % 6);
                Entity pick = fishes.stream().filter(e -> e.getData(ViewState.VALUE).equals(word) == taps[0] > 0).findFirst().get();
                taps[taps[0] > 0 ? 1 : 0]++;
                touch(pick, pick.getX(), pick.getY());
            }
            return taps[1] == 3;
        });
        FinishRun.finished("book45");
        assertEquals(3, (int) field(world, "score"));
    }
}
